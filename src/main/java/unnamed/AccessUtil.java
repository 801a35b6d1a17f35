/*
 * Static helpers that reason about types, members and values in a target virtual machine seen
 * through JDI. They relate two types by walking superclass and superinterface chains, decide
 * whether a member can be reached from a source type under a given scope, and render modifiers,
 * type names and values as display text. Most type queries go through JdiSafe, and several methods
 * catch JDI collection, disconnection and out-of-memory failures and fall back to a neutral result
 * such as false, null or NONE. Literal text fragments come from the encodedStrings table, which is
 * built when the class initializes by passing each entry through xorChars and then decodeString.
 */
package unnamed;

import com.sun.jdi.Accessible;
import com.sun.jdi.ArrayReference;
import com.sun.jdi.ArrayType;
import com.sun.jdi.CharValue;
import com.sun.jdi.ClassNotPreparedException;
import com.sun.jdi.ClassType;
import com.sun.jdi.InterfaceType;
import com.sun.jdi.Method;
import com.sun.jdi.ObjectCollectedException;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.PathSearchingVirtualMachine;
import com.sun.jdi.PrimitiveValue;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StringReference;
import com.sun.jdi.ThreadGroupReference;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.Type;
import com.sun.jdi.TypeComponent;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.VMOutOfMemoryException;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import solsavo.viewer.Util;

public final class AccessUtil {

    /**
     * Private, so the class is only used through its static methods.
     */
    private AccessUtil() {
    }

    /**
     * Treats two types as the same when JdiSafe.safeEquals says so or when their names agree up to
     * the first '$'. For example, Outer$Inner and Outer compare equal, since both names cut down
     * to Outer.
     */
    public static boolean isSameRawType(Type firstType, Type secondType) {
        if (JdiSafe.safeEquals(firstType, secondType)) {
            return true;
        }
        String firstName = JdiSafe.getTypeName(firstType);
        String secondName = JdiSafe.getTypeName(secondType);
        int firstDollar = firstName.indexOf('$');
        // A '$' at index 0 leaves the name whole; only a non-empty prefix replaces it.
        if (firstDollar > 0) {
            firstName = firstName.substring(0, firstDollar);
        }
        int secondDollar = secondName.indexOf('$');
        if (secondDollar > 0) {
            secondName = secondName.substring(0, secondDollar);
        }
        return firstName.equals(secondName);
    }

    /**
     * Looks up the type named by the text before the first '$' in the same VM. It returns the
     * first loaded match, or null when the name has no '$', no class of that name is loaded, or
     * the VM is gone. For A$B$C the cut is at the first '$', so the result is A, the outermost
     * type, not A$B.
     */
    public static Type findEnclosingType(Type t) {
        String name = JdiSafe.getTypeName(t);
        int idx = name.indexOf('$');

        if (idx < 0) { // no name separator
            return null;
        }

        name = name.substring(0, idx);
        try {
            List<ReferenceType> list = t.virtualMachine().classesByName(name);
            return (list.size() == 0) ? null : (Type) list.get(0);
        } catch (VMDisconnectedException | VMOutOfMemoryException e) {
            return null;
        }
    }

    /**
     * Searches depth-first through the superinterfaces of interfaceType, checking each direct list
     * for subType before recursing into its entries. The result says whether subType is an
     * ancestor of interfaceType. A null list from JdiSafe ends that branch with false.
     */
    public static boolean extendsInterface(final InterfaceType subType, final InterfaceType interfaceType) {
        final List<InterfaceType> iTypes = JdiSafe.getSuperinterfaces(interfaceType);
        if (iTypes != null) {
            if (iTypes.contains(subType)) {
                return true;
            }
            for (final InterfaceType iType : iTypes) {
                if (extendsInterface(subType, iType)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Answers whether subType is superType or descends from it. A class superType with a non-class
     * subType matches only when the class name equals encodedStrings[9]. Two classes are compared
     * by walking subType's superclass chain, subType included. Two interfaces use
     * extendsInterface, which does not count an interface as its own subtype. Any other pairing
     * gives false.
     */
    public static boolean isSubtypeOf(final ReferenceType superType, final ReferenceType subType) {
        if ((superType instanceof ClassType) && !(subType instanceof ClassType)) {
            return JdiSafe.getTypeName(superType).equals(encodedStrings[9]);
        }

        if ((superType instanceof ClassType) && (subType instanceof ClassType)) { // Do class superclass check
            for (ClassType st = (ClassType) subType; st != null; st = JdiSafe.getSuperclass(st)) {
                if (JdiSafe.safeEquals(superType, st)) {
                    return true;
                }
            }
            return false;
        }
        else if ((superType instanceof InterfaceType) && (subType instanceof InterfaceType)) { // Do interface subtype check
            return extendsInterface((InterfaceType) superType, (InterfaceType) subType);
        }

        return false;
    }

    /**
     * Walks up from subType and returns the class on that chain whose superclass is superType, or
     * null when superType is never reached. For C extends B extends A, asking for A from C checks
     * C (parent B) and then B (parent A), giving B. Parents are compared with == rather than
     * equals.
     */
    public static ClassType findDirectSubclassOf(final ClassType superType, final ClassType subType) {
        for (ClassType child = subType, parent = null; child != null; child = parent) {
            parent = JdiSafe.getSuperclass(child);
            if (parent == superType) {
                return child;
            }
        }
        return null;
    }

    /**
     * Classifies how subType relates to superType. A null superType, a non-reference subType or
     * equal types give CLASS. For two classes the result is SUPER when superType is a proper
     * superclass of subType, and SUB otherwise, unrelated classes included. For an interface and a
     * class it is INTERFACE when the class implements it directly or indirectly, and SUB_INTERFACE
     * otherwise.
     */
    public static AccessLevel relationOf(final ReferenceType superType, final Type subType) {
        if (superType == null) {
            return AccessLevel.CLASS;
        }

        if (!(subType instanceof ReferenceType)) {
            return AccessLevel.CLASS;
        }

        try {
            if (superType.equals(subType)) {
                return AccessLevel.CLASS;
            }

            if ((superType instanceof ClassType) && (subType instanceof ClassType)) { // Do class check
                for (ClassType s = JdiSafe.getSuperclass((ClassType)subType); s != null; s = JdiSafe.getSuperclass(s)) {
                    if (superType.equals(s)) {
                        return AccessLevel.SUPER;
                    }
                }
                return AccessLevel.SUB;
            }
            else if ((superType instanceof InterfaceType) && (subType instanceof ClassType)) { // Do interface check
                if (((ClassType)subType).allInterfaces().indexOf(superType) >= 0) {
                    return AccessLevel.INTERFACE;
                }
                return AccessLevel.SUB_INTERFACE;
            }
            else if (superType instanceof ClassType) { // Do interface check
                if ((subType instanceof InterfaceType) && ((ClassType)superType).allInterfaces().indexOf(subType) >= 0) {
                    return AccessLevel.IMPLEMENTATION;
                }

                if (JdiSafe.getTypeName(superType).equals(encodedStrings[9])) {
                    return AccessLevel.SUPER;
                }
                return AccessLevel.NONE;
            }
            else if (superType instanceof ArrayType) {
                return AccessLevel.SUB;
            }
            else if (subType instanceof ArrayType) {
                return AccessLevel.NONE;
            }
            else if (extendsInterface((InterfaceType)superType, (InterfaceType)subType)) {
                return AccessLevel.SUPER;
            }
            else if (extendsInterface((InterfaceType)subType, (InterfaceType)superType)) {
                return AccessLevel.SUB;
            }
        }
        catch (ClassNotPreparedException cnpe) {/*ignore*/}
        catch (ObjectCollectedException oce) {/*ignore*/}
        catch (VMDisconnectedException vmde) {/*ignore*/}
        catch (VMOutOfMemoryException oom) {/*ignore*/}
        return AccessLevel.NONE;
    }

    /**
     * True when tg is null, when tg is the thread itself, or when tg is a thread group met on the
     * walk from the thread's own group up through each parent. JDI failures give false.
     */
    public static boolean isInThreadGroup(final ObjectReference tg, final ThreadReference thread) {
        if (tg == null) {
            return true;
        }
        try {
            if (tg.equals(thread)) {
                return true;
            }

            if (!(tg instanceof ThreadGroupReference)) {
                return false;
            }
            for (ThreadGroupReference parent = JdiSafe.getThreadGroup(thread); parent != null; parent = parent.parent()) {
                if (JdiSafe.safeEquals(tg, parent)) {
                    return true;
                }
            }
        }
        catch (ObjectCollectedException oce) {/*ignore*/}
        catch (VMDisconnectedException vmde) {/*ignore*/}
        catch (VMOutOfMemoryException oom) {/*ignore*/}
        return false;
    }

    /**
     * Takes everything before the last '.' of the type name, so java.util.Map$Entry gives
     * java.util. A null type or a name without a dot gives the empty string, so in
     * isAccessibleFrom a null type and a default-package type count as one package.
     */
    private static String packageNameOf(final Type type) {
        String pkg = "";
        if (type != null) {
            final String tn = JdiSafe.getTypeName(type);
            final int dot = tn.lastIndexOf('.');
            if (dot >= 0) {
                pkg = tn.substring(0, dot);
            }
        }
        return pkg;
    }

    /**
     * Decides whether member fld of targetType can be reached from code in sourceClass. The checks
     * run in a fixed order, and several of them narrow the scope. SUPER moves the view to the
     * superclass at CLASS scope, PPP admits protected members and otherwise drops to PACKAGE, and
     * private members need CLASS scope and the same raw type. Later steps handle same-package
     * access and reach through subtype relations.
     */
    public static boolean isAccessibleFrom(final Type sourceClass, final ReferenceType targetType, final ReferenceType accessorType, final Accessible fld, final AccessScope maxScope) {
        Type scType = sourceClass;
        AccessScope scope = maxScope;

        // If the component is public it is always accessible
        if (fld.isPublic()) {
            return true;
        }

        // If the scope is public, but the component is not, then it is not accessible
        if (scope == AccessScope.PUBLIC) {
            return false;
        }

        // Super scope: check access from the superclass of the source type
        if (scope == AccessScope.SUPER) {
            // A non-class source, such as an interface, has no superclass to move to, so SUPER
            // scope fails for it.
            if (!(scType instanceof ClassType)) {
                return false;
            }
            else {
                scope = AccessScope.CLASS;
                // The superclass may be null. Private members then fail, and packageNameOf treats
                // the null type as the empty package.
                scType = JdiSafe.getSuperclass((ClassType)scType);
            }
        }

        // Protected components are accessible at this scope; otherwise narrow it to package
        if (scope == AccessScope.PPP) {
            if (fld.isProtected()) {
                return true;
            }
            else {
                scope = AccessScope.PACKAGE;
            }
        }

        // If private, then it is only accessible from the same class
        if (fld.isPrivate()) {
            if (scope != AccessScope.CLASS) {
                return false;
            }
            // isSameRawType ignores the text after '$', so nested and enclosing types share
            // private access here; for example, Outer$Inner reaches a private member of Outer.
            return scType != null && isSameRawType(scType, targetType);
        }

        // If the component is in the same package as the object, then it is accessible
        if (packageNameOf(targetType).equals(packageNameOf(scType))) {
            return true;
        }

        // Package scope does not reach other packages
        if (scope == AccessScope.PACKAGE) {
            return false;
        }

        // If the component is package-private, but in a different package, it is not accessible
        if (fld.isPackagePrivate()) {
            return false;
        }

        // If there is no source class, then it cannot be accessed
        if (scType == null) {
            return false;
        }

        // Accessible if the source type or one of its enclosing types lies between
        // the target type and the accessor type
        for (Type sc = scType; sc != null; sc = findEnclosingType(sc)) {
            // isSubtypeOf takes the supertype first. So the first check needs accessorType to
            // descend from sc, and the second needs sc to descend from targetType. With target A,
            // source B extends A and accessor C extends B, both hold. Enclosing types are tried
            // next, and findEnclosingType jumps straight to the outermost type.
            if (sc instanceof ReferenceType && isSubtypeOf((ReferenceType)sc, accessorType) && isSubtypeOf(targetType, (ReferenceType)sc)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares a full type name with simpleName after cutting a prefix at the first
     * encodedStrings[17] and removing every balanced <...> section, nested ones included. An empty
     * string means the names match. Otherwise the result depends on generic and is built from
     * entries of encodedStrings.
     */
    public static String simplifyTypeName(final String className, final String simpleName, final boolean generic) {
        String text = className;

        // Quick match
        if (text.equals(simpleName) || text.endsWith(encodedStrings[17] + simpleName)) {
            return "";
        }

        // Remove package name portion of text
        int lastDot = text.indexOf(encodedStrings[17]);
        if (lastDot >= 0) {
            text = text.substring(lastDot + 1);
        }

        // Remove generic type
        StringBuilder b = new StringBuilder();
        int from = 0;
        while (true) {
            // For Map<K,List<V>>, level goes to 2 at the inner '<' and back to 0 at the final '>'.
            // The whole argument list is skipped, from lands at the end, and the text becomes Map.
            int lt = text.indexOf('<', from);
            if (lt < 0) {
                break;
            }

            // Add text up to open generic
            b.append(text.substring(from, lt));
            int gt = lt + 1;
            int level = 1;
            // An unclosed '<' runs gt to the end of the text, so everything after it is dropped.
            while (gt < text.length() && level > 0) {
                if (text.charAt(gt) == '>') {
                    level--;
                }
                else if (text.charAt(gt) == '<') {
                    level++;
                }
                gt++;
            }
            from = gt;
        }
        b.append(text.substring(from, text.length()));
        text = b.toString();

        // Check if it is the same type name
        if (text.equals(simpleName)) {
            return "";
        }

        // The conditional binds before the concatenation. With generic set, the result is
        // encodedStrings[32] alone; otherwise it is encodedStrings[33] followed by simpleName.
        return generic ? encodedStrings[32] : encodedStrings[33] + simpleName + "";
    }

    /**
     * Returns the types met when climbing from subType to superType, leaving out subType and
     * ending with superType; for C extends B extends A and target A the result is [B, A]. The
     * result is an empty array when superType is null or equals subType. It is null when no path
     * exists, and also for an interface subType with a class superType, where no climb is tried.
     */
    public static ReferenceType[] findSuperTypePath(final ReferenceType subType, final ReferenceType superType) {
        if (superType == null || JdiSafe.safeEquals(superType, subType)) {
            return new ReferenceType[0];
        }

        if (subType instanceof InterfaceType && superType instanceof ClassType) {
            return null;
        }

        return buildSuperTypePath(subType, superType, 0);
    }

    /**
     * Runs a depth-first search in which count is the depth of the current step. On a hit the
     * array is sized count + 1, and each returning level writes its own candidate into slot count,
     * so the array fills from the end back to index 0. A class's interfaces are explored only for
     * an interface target and are tried before the superclass. The first path found wins, which is
     * not necessarily the shortest.
     */
    private static ReferenceType[] buildSuperTypePath(final ReferenceType subType, final ReferenceType superType, final int count) {
        final List<? extends ReferenceType> list;
        if (subType instanceof ClassType) {
            final List<ReferenceType> types = new ArrayList<ReferenceType>();
            if (superType instanceof InterfaceType) {
                types.addAll(JdiSafe.getInterfaces((ClassType)subType));
            }
            final ClassType superClass = JdiSafe.getSuperclass((ClassType)subType);
            if (superClass != null) {
                types.add(superClass);
            }
            list = types;
        }
        else if (subType instanceof InterfaceType) {
            // A null list from JdiSafe abandons the search below this type.
            list = JdiSafe.getSuperinterfaces((InterfaceType)subType);
            if (list == null) {
                return null;
            }
        }
        else {
            // Array types are not climbed, so they give no path.
            return null;
        }

        for (int ii = 0; ii < list.size(); ii++) {
            final ReferenceType ct = list.get(ii);
            final ReferenceType[] intf;
            intf = JdiSafe.safeEquals(ct, superType) ? new ReferenceType[count + 1] : buildSuperTypePath(ct, superType, count + 1);
            if (intf != null) {
                intf[count] = ct;
                return intf;
            }
        }
        return null;
    }

    /**
     * Gives text only for primitives and strings. Chars and string contents are escaped through
     * StringEscapes, with the flag true for chars and false for strings. Other primitives use
     * their plain text. A null value and every other object reference give null.
     */
    public static String formatValue(Value fieldValue) {
        if (fieldValue == null) {
            return null;
        }

        String text = null;
        if (fieldValue instanceof PrimitiveValue) {
            if (fieldValue instanceof CharValue) {
                text = "" + StringEscapes.escape(JdiSafe.valueToString(fieldValue), true) + "";
            }
            else {
                text = JdiSafe.valueToString(fieldValue);
            }
        }
        else if (fieldValue instanceof StringReference) {
            text = "" + StringEscapes.escape(JdiSafe.getStringValue((StringReference)fieldValue), false) + "";
        }
        return text;
    }

    /**
     * Orders types for display. A class sorts after its superclasses, so comparing a subclass with
     * its superclass gives 1. Otherwise classes compare by the length of their superclass chains
     * and then case-insensitively by name, and interfaces compare by name alone.
     */
    public static int compareTypes(final ReferenceType type1, final ReferenceType type2) {
        if (JdiSafe.safeEquals(type1, type2)) {
            return 0;
        }

        if ((type1 instanceof ClassType) && (type2 instanceof ClassType)) { // Do class superclass check
            int depth = 0; // type1's superclass count less type2's
            for (ClassType st = (ClassType)type1; st != null; st = JdiSafe.getSuperclass(st), depth++) {
                if (JdiSafe.safeEquals(st, type2)) {
                    return 1; // type1 subclass of type2
                }
            }
            // Suppose type1's chain holds three classes (itself included) and type2's holds two.
            // Depth ends at 3 - 2 = 1, so type1 sorts after type2.
            for (ClassType st = (ClassType)type2; st != null; st = JdiSafe.getSuperclass(st)) {
                depth--;
            }
            // the deeper class comes after; unrelated classes of one depth go by name
            return (depth != 0) ? Integer.signum(depth) : JdiSafe.getTypeName(type1).compareToIgnoreCase(JdiSafe.getTypeName(type2));
        }
        else if ((type1 instanceof InterfaceType) && (type2 instanceof InterfaceType)) { // Do interface subtype check
            return JdiSafe.getTypeName(type1).compareToIgnoreCase(JdiSafe.getTypeName(type2));
        }
        // When the kinds differ, a class type1 sorts first; any other type1 gives 1.
        return (type1 instanceof ClassType) ? -1 : 1;
    }

    /**
     * Same as modifierString without forcing the public text.
     */
    public static String modifiersOf(final TypeComponent item) {
        return modifierString(item, false);
    }

    /**
     * Builds modifier text from the access, static and final flags. For static and final it picks
     * one of two table entries, depending on whether text already comes before it. A public,
     * non-abstract method declared in an interface gets one more entry, but only when static did
     * not clear isPublic.
     */
    public static String modifierString(final TypeComponent item, final boolean omitPublic) {
        final StringBuilder sb = new StringBuilder();
        boolean isPublic = false;
        // With omitPublic set, the access text is encodedStrings[1] whatever the member's real
        // access.
        if (item.isPublic() || omitPublic) {
            sb.append(encodedStrings[1]);
            isPublic = true;
        }
        else if (item.isPrivate()) {
            sb.append(encodedStrings[3]);
        }
        else if (item.isProtected()) {
            sb.append(encodedStrings[5]);
        }

        if (item.isStatic()) {
            isPublic = false;
            sb.append(sb.length() > 0 ? encodedStrings[0] : encodedStrings[7]);
        }

        if (item.isFinal()) {
            sb.append(sb.length() > 0 ? encodedStrings[4] : encodedStrings[6]);
        }

        if (isPublic && item instanceof Method) {
            final Method m = (Method)item;
            if (!m.isAbstract() && JdiSafe.getDeclaringType(item) instanceof InterfaceType) {
                sb.append(sb.length() > 0 ? encodedStrings[8] : encodedStrings[2]);
            }
        }

        return sb.toString();
    }

    /**
     * Returns null for a VM that cannot report a class path. Otherwise it keeps each non-empty
     * entry in classPath order. A relative entry is first joined to the VM's base directory when
     * that directory is known, and every entry is then canonicalized through
     * FileUtils.canonicalPath.
     */
    public static List<String> classPathOf(VirtualMachine vm) {
        if (!(vm instanceof PathSearchingVirtualMachine)) {
            return null;
        }

        final List<String> list = new ArrayList<String>();
        final PathSearchingVirtualMachine path = (PathSearchingVirtualMachine)vm;
        final String basedir = path.baseDirectory();
        for (final String v : path.classPath()) {
            if (v.length() == 0) {
                continue;
            }

            // Apply base directory if necessary
            String full = v;
            if (!(new File(full).isAbsolute())) {
                if (basedir != null) {
                    full = basedir + File.separatorChar + full;
                }
            }

            // Canonicalize name
            list.add(FileUtils.canonicalPath(full));
        }
        return list;
    }

    /**
     * True when the parent directory of fullClassName equals a directory entry of cpath extended
     * by packageName, with dots turned into separators. For example, entry /out with package a.b
     * matches /out/a/b/X.class. A null packageName needs the entry itself to be the parent.
     * Non-directory entries are skipped, and File.equals compares path text without resolving it.
     */
    public static boolean isInClassPath(final String fullClassName, final String packageName, final List<String> cpath) {
        final File classFile = new File(fullClassName);
        final File fullPath = classFile.getParentFile();
        for (final String cpathEntry : cpath) {
            final File entry = new File(cpathEntry);
            if (!entry.isDirectory()) {
                continue;
            }

            File ppath = entry;
            if (packageName != null) {
                ppath = new File(entry, packageName.replace('.', File.separatorChar));
            }

            // The class's directory matches this class path entry
            if (ppath.equals(fullPath)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Produces a short display string for any JDI value. Null gives encodedStrings[16]. Strings
     * are shortened. Objects whose type name starts with encodedStrings[25] and equals one of
     * seven listed names show the primitive in their encodedStrings[18] field. Enum constants show
     * a string field, and other objects give null. Primitives use their text, and chars add their
     * numeric code. Collection, disconnection and VM memory exhaustion map to fixed table entries.
     */
    public static String valueToString(Value fieldValue) {
        try {
            if (fieldValue == null) {
                return encodedStrings[16];
            }

            String text;
            if (fieldValue instanceof StringReference) {
                final StringReference sref = (StringReference)fieldValue;
                text = "";
                // The contents are read only when the string's encodedStrings[18] field is
                // non-null. Any failure in that lookup, including a null type, leaves text empty.
                final ReferenceType member = JdiSafe.getReferenceType(sref);
                try {
                    final Value v = sref.getValue(member.fieldByName(encodedStrings[18]));
                    if (v != null) {
                        text = JdiSafe.getStringValue(sref);
                    }
                }
                catch (final Throwable t) {
                    // ignore
                }

                // Strings under 15 characters are kept whole. Longer ones keep their first 12
                // characters followed by encodedStrings[15], so a 20-character string shows 12
                // characters plus that suffix.
                if (text.length() < 15) {
                    text = "" + text + "";
                }
                else {
                    text = "" + text.substring(0, 12) + encodedStrings[15];
                }
                return text;
            }
            else if (fieldValue instanceof ObjectReference) {
                final ObjectReference objRef = (ObjectReference)fieldValue;
                final ReferenceType objType = JdiSafe.getReferenceType(objRef);
                if (objType == null) {
                    return null;
                }

                final String typeName = JdiSafe.getValueTypeName(fieldValue);
                // The prefix test filters names before the seven exact comparisons.
                if (typeName.startsWith(encodedStrings[25])) {
                    if (typeName.equals(encodedStrings[14])
                        || typeName.equals(encodedStrings[12])
                        || typeName.equals(encodedStrings[24])
                        || typeName.equals(encodedStrings[21])
                        || typeName.equals(encodedStrings[19])
                        || typeName.equals(encodedStrings[23])
                        || typeName.equals(encodedStrings[13])) {

                        Value valValue = null;
                        try {
                            valValue = objRef.getValue(objType.fieldByName(encodedStrings[18]));
                        }
                        catch (final Throwable t) {
                            // ignore
                        }
                        // A missing or non-primitive field gives null here instead of going on to
                        // the enum check.
                        if (valValue != null && (valValue instanceof PrimitiveValue)) {
                            text = JdiSafe.valueToString(valValue);
                            if (valValue instanceof CharValue) {
                                // Chars show the escaped character, then encodedStrings[17], then
                                // the numeric code from intValue.
                                text = "" + StringEscapes.escape(JdiSafe.valueToString(valValue), true) + "" + encodedStrings[17] + ((CharValue)valValue).intValue();
                            }
                        }
                        else {
                            text = null;
                        }
                        return text;
                    }
                }

                // Enum constants are shown by the string in their encodedStrings[11] field; a
                // missing or non-string field leaves the result null.
                if (objType instanceof ClassType && JdiSafe.isEnumType((ClassType)objType)) {
                    Value valValue = null;

                    try {
                        valValue = objRef.getValue(objType.fieldByName(encodedStrings[11]));
                    }
                    catch (final Throwable t) {
                        // ignore
                    }
                    if (valValue != null && valValue instanceof StringReference) {
                        return JdiSafe.getStringValue((StringReference)valValue);
                    }
                }
                text = null;
            }
            else {
                // The remaining values are primitives or void and use JdiSafe's text.
                text = JdiSafe.valueToString(fieldValue);
                if (fieldValue instanceof CharValue) {
                    text = "" + StringEscapes.escape(JdiSafe.valueToString(fieldValue), true) + "" + encodedStrings[17] + ((CharValue)fieldValue).intValue();
                }
            }
            return text;
        }
        catch (final ObjectCollectedException oce) {
            return encodedStrings[22];
        }
        catch (final VMDisconnectedException vmde) {
            return encodedStrings[20];
        }
        catch (final VMOutOfMemoryException oom) {
            return encodedStrings[10];
        }
    }

    /**
     * Assembles a one-line label in this order: an optional prefix and space, then a kind marker
     * that differs for objects and for named non-objects, then the name through Util.encodeString.
     * Objects next get their unique id, encodedStrings[17] and the runtime type name. Last comes
     * valStr, after a marker that again differs for objects.
     */
    public static String describeValue(final String prefix, final Value val, final String name, final String valStr) {
        final StringBuilder tag = new StringBuilder();
        final boolean isObject = val instanceof ObjectReference;

        // Write out the prefix
        if (prefix != null) {
            tag.append(prefix);
            tag.append(" ");
        }

        // Write out the kind marker
        if (isObject) {
            tag.append(encodedStrings[39]);
        }
        else if (name != null) {
            tag.append(encodedStrings[38]);
        }

        // Write out the name if available
        if (name != null) {
            tag.append(Util.encodeString(name, true));
            tag.append(" ");
        }

        // Write out the object id and type if object
        if (isObject) {
            tag.append(encodedStrings[36]);
            tag.append(String.valueOf(JdiSafe.getUniqueId((ObjectReference)val)));
            tag.append(encodedStrings[17]);
            int len = -1;
            if (val instanceof ArrayReference) {
                len = JdiSafe.getArrayLength((ArrayReference)val);
            }
            String v = JdiSafe.getValueTypeName(val);
            // For arrays whose type name ends with encodedStrings[37], the name's last character
            // is dropped and the array length appended. len stays -1 for non-arrays, which blocks
            // this.
            if (v.endsWith(encodedStrings[37]) && len >= 0) {
                v = v.substring(0, v.length() - 1) + len + "";
            }
            tag.append(v);
            tag.append("");
        }

        // Write out the value
        if (valStr != null && valStr.length() > 0) {
            if (isObject) {
                tag.append(encodedStrings[34]);
            }
            else {
                tag.append(encodedStrings[35]);
            }
            tag.append(valStr);
        }
        return tag.toString();
    }

    /**
     * True when the name starts with any of six prefixes from encodedStrings; a null name throws
     * NullPointerException.
     */
    public static boolean isBuiltinTypeName(final String name) {
        return name.startsWith(encodedStrings[29])
               || name.startsWith(encodedStrings[30])
               || name.startsWith(encodedStrings[28])
               || name.startsWith(encodedStrings[27])
               || name.startsWith(encodedStrings[31])
               || name.startsWith(encodedStrings[26]);
    }

    /**
     * Table of literal text used throughout the class, read by fixed index. Each entry is produced
     * during class initialization by xorChars and then decodeString.
     */
    private static String[] encodedStrings = {
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars(""))
    };

    /**
     * XORs the character with a fixed mask only when the input has exactly one character; any
     * other input comes back as a plain char array of the string.
     */
    private static char[] xorChars(final String encStr) {
        final char[] chars = encStr.toCharArray();
        final int ci = 0;
        if (chars.length == 1) {
            chars[ci] ^= 0x00000052;
        }
        return chars;
    }

    /**
     * XORs each character in place with one of five fixed values chosen by its position modulo 5,
     * so positions 0, 5 and 10 share a value. The resulting string is then interned.
     */
    private static String decodeString(final char[] chars) {
        for (int ii = 0, jj = chars.length; ii < jj; ii++) {
            char r = 0;
            switch (ii % 5) {
                case 0:
                    r = 0x0000004b;
                    break;
                case 1:
                    r = 0x0000006d;
                    break;
                case 2:
                    r = 0x0000001d;
                    break;
                case 3:
                    r = 0x00000044;
                    break;
                default:
                    r = 0x00000052;
                    break;
            }
            chars[ii] = (char)(chars[ii] ^ r);
        }
        return new String(chars).intern();
    }
}
