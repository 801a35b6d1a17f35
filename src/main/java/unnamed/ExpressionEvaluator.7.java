package unnamed;

import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.Accessible;
import com.sun.jdi.ArrayReference;
import com.sun.jdi.ArrayType;
import com.sun.jdi.BooleanType;
import com.sun.jdi.BooleanValue;
import com.sun.jdi.ByteType;
import com.sun.jdi.ByteValue;
import com.sun.jdi.CharType;
import com.sun.jdi.CharValue;
import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.ClassType;
import com.sun.jdi.DoubleType;
import com.sun.jdi.DoubleValue;
import com.sun.jdi.Field;
import com.sun.jdi.FloatType;
import com.sun.jdi.FloatValue;
import com.sun.jdi.IntegerType;
import com.sun.jdi.IntegerValue;
import com.sun.jdi.InterfaceType;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.LongValue;
import com.sun.jdi.Method;
import com.sun.jdi.ObjectCollectedException;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.PrimitiveType;
import com.sun.jdi.PrimitiveValue;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.ShortType;
import com.sun.jdi.ShortValue;
import com.sun.jdi.StackFrame;
import com.sun.jdi.StringReference;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.Type;
import com.sun.jdi.TypeComponent;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.VMOutOfMemoryException;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ExpressionEvaluator {
    private static Map typeCache;
    private static Map methodCache;
    private static MessageSink fieldFilter;
    private static MessageSink methodFilter;
    static List allowedTypes;
    private static List cachedTypes;
    private static Map entryCache;
    private static Map boxedTypeNames;
    private static Map typeCache2;
    private Map localCache;
    private String contextName;
    VirtualMachine vm;
    DebugSession threadState;
    StackFrameInfo evalContext;
    private ObjectReference thisObject;
    private ReferenceType currentType;
    private boolean hasNoContext;
    private boolean loadClasses;
    private boolean isStrict;
    private boolean ignoreAccess;
    private Map localTypes;
    private Map bindingTypes;
    SourceInfo cancelToken;

    private ReferenceType findNestedClass(ReferenceType type, String string1) {
        if (type == null) {
            return null;
        }
        String string2 = resolveTypeName((Type) type, (TokenSpan) null);
        if (string2.endsWith(string1)) {
            int n = string2.length() - string1.length() - 1;
            // The character before the match must be a separator, or n < 0 for an exact match.
            // This stops a short name matching only the tail of a longer simple name.
            if (n < 0 || string2.charAt(n) == '$' || string2.charAt(n) == '.') {
                return type;
            }
        }
        // If the type itself does not match, its enclosing class names are tried in the order
        // outerClassNames returns them.
        for (String string3 : (List<String>) outerClassNames(string2)) {
            if (string3.endsWith(string1)) {
                int n = string3.length() - string1.length() - 1;
                if (n < 0 || string3.charAt(n) == '$' || string3.charAt(n) == '.') {
                    return this.findType(string3, null);
                }
            }
        }
        return null;
    }

    private ReferenceType findSuperClass(ReferenceType type, String string1) {
        // The search walks outward through enclosing types, and the first type where the member is
        // found wins.
        for (ReferenceType type2 = type; type2 != null; type2 = getEnclosingType(type2)) {
            ReferenceType referenceType = (ReferenceType) findUniqueMember((ReferenceType) type2, string1, methodFilter, null);
            if (referenceType != null) {
                return referenceType;
            }
        }
        return null;
    }

    private Operand resolveField(String string1, TokenSpan ewb1, TokenSpan ewb2) {
        if (this.hasNoContext) {
            return null;
        }
        // The search starts at the current type and moves outward. nkb1 tracks the instance
        // matching the type being searched, so an outer field is read from the right outer object.
        ReferenceType type = this.currentType;
        Operand nkb1 = null;
        if (this.thisObject != null) {
            nkb1 = this.resolveThis(ewb1, false);
        }
        while (true) {
            Field field = (Field) this.findUniqueMember(type, string1, this.fieldFilter, ewb1);
            if (field != null) {
                // An instance field found while there is no instance, such as from a static
                // context, is an error and is not reported as "not found".
                if (nkb1 == null && !field.isStatic()) {
                    TokenSpan ewb3 = ewb2 != null ? ewb2 : ewb1;
                    this.reportErrorAt(stringTable[115] + string1 + stringTable[113] + stringTable[114], ewb3, ewb3);
                    return null;
                }
                if (field.isStatic()) {
                    return new FieldVariable2(this, null, type, field, string1, ewb1, null);
                }
                return new FieldVariable(this, nkb1, field, string1, ewb1, null);
            }
            ReferenceType type2 = type;
            type = this.getEnclosingType(type);
            if (type == null) {
                return null;
            }
            // Once nkb1 is null it stays null, so only static fields can still resolve further
            // out.
            if (nkb1 == null) continue;
            nkb1 = this.createEnclosingAccess(type2, type, nkb1, ewb1);
            // Building enclosing access can be slow, so cancellation is checked on each step
            // outward.
            if (!this.cancelToken.isCancelled()) continue;
            this.reportError(stringTable[44], null, false);
            return null;
        }
    }

    private Accessible findUniqueMember(ReferenceType type, String string1, MessageSink messageSink, TokenSpan ewb1) {
        List list = this.collectMembers(type, null, string1, messageSink);
        // No match gives null without an error. Exactly one match is returned. Two or more are
        // reported as ambiguous using the first two found, and null is returned.
        if (list.size() == 0) {
            return null;
        }
        if (list.size() == 1) {
            return (Accessible) list.get(0);
        }
        Accessible accessible = (Accessible) list.get(0);
        Accessible accessible2 = (Accessible) list.get(1);
        String string2 = accessible instanceof TypeComponent ? stringTable[23] + this.describeMember((TypeComponent) accessible) : stringTable[21] + this.typeName((Type) (ReferenceType) accessible);
        String string3 = accessible2 instanceof TypeComponent ? stringTable[23] + this.describeMember((TypeComponent) accessible2) : stringTable[21] + this.typeName((Type) (ReferenceType) accessible2);
        this.reportErrorAt(stringTable[19] + string1 + stringTable[20] + string2 + stringTable[18] + this.describeAccessible(accessible) + stringTable[22] + string3 + stringTable[18] + this.describeAccessible(accessible2) + stringTable[17], ewb1, ewb1);
        return null;
    }

    private Accessible findAccessibleMember(ReferenceType type, ReferenceType type2, String string1, MessageSink messageSink, TokenSpan ewb1) {
        List list = this.collectMembers(type2, null, string1, messageSink);
        ArrayList<Accessible> arrayList = new ArrayList<Accessible>();
        for (Accessible accessible : (List<Accessible>) list) {
            // The access filter runs before the ambiguity check. An inaccessible duplicate
            // therefore does not make an accessible member ambiguous, unless ignoreAccess is set.
            if (!this.ignoreAccess && !this.isAccessible(accessible, type2, type, ewb1, false)) continue;
            arrayList.add(accessible);
        }
        if (arrayList.size() == 0) {
            return null;
        }
        if (arrayList.size() == 1) {
            return (Accessible) arrayList.get(0);
        }
        Accessible accessible = (Accessible) arrayList.get(0);
        Accessible accessible2 = (Accessible) arrayList.get(1);
        String string2 = accessible instanceof TypeComponent ? stringTable[23] + this.describeMember((TypeComponent) accessible) : stringTable[21] + this.typeName((Type) (ReferenceType) accessible);
        String string3 = accessible2 instanceof TypeComponent ? stringTable[23] + this.describeMember((TypeComponent) accessible2) : stringTable[21] + this.typeName((Type) (ReferenceType) accessible2);
        this.reportErrorAt(stringTable[19] + string1 + stringTable[20] + string2 + stringTable[18] + this.describeAccessible(accessible) + stringTable[22] + string3 + stringTable[18] + this.describeAccessible(accessible2) + stringTable[17], ewb1, ewb1);
        return null;
    }

    private List collectMembers(ReferenceType type, ReferenceType type2, String string1, MessageSink messageSink) {
        List arrayList = new ArrayList<Accessible>();
        // A member found directly on this type hides any of the same name further up, so the
        // search stops here.
        Accessible accessible = messageSink.findMember(type, string1, this);
        if (accessible != null) {
            // type2 is the subtype the search came from. Inherited private members, and members
            // not accessible from it, are dropped while walking up the hierarchy.
            if (type2 == null || !accessible.isPrivate() && this.isAccessible(accessible, type2, type2, null, false)) {
                arrayList.add(accessible);
            }
            return arrayList;
        }
        List list = null;
        if (type instanceof ClassType) {
            ClassType classType = this.superclassOf((ClassType) type, (TokenSpan) null);
            if (classType != null) {
                // The superclass results come first in the list, so they are reported first when
                // the name is ambiguous.
                arrayList = this.collectMembers(classType, type, string1, messageSink);
            }
            list = this.getInterfaces((ClassType) type, (TokenSpan) null);
        } else {
            // Types that are neither classes nor interfaces, such as arrays, inherit nothing here
            // and give an empty list.
            if (!(type instanceof InterfaceType)) {
                return arrayList;
            }
            list = this.getSuperinterfaces((InterfaceType) type, (TokenSpan) null);
        }
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            for (Accessible accessible2 : (List<Accessible>) this.collectMembers((InterfaceType) iterator.next(), null, string1, messageSink)) {
                // The same interface member can be reached along several paths. It is added only
                // once, so a diamond does not count as ambiguity.
                if (arrayList.contains(accessible2)) continue;
                arrayList.add(accessible2);
            }
        }
        return arrayList;
    }

    private Operand resolveVariable(String string1, TokenSpan ewb1, TokenSpan ewb2) {
        LocalVariable localVariable;
        TypedValue typedValue;
        // Lookup order sets the precedence: bindings, then locally declared types, then session
        // variables, then session constants, then visible frame locals, and finally fields. An
        // earlier source shadows a later one with the same name.
        Type type = this.bindingTypes == null ? null : (Type)this.bindingTypes.get(string1);
        if (type != null) {
            return new LocalRef(this, type, string1, ewb1, null);
        }
        type = this.localTypes == null ? null : (Type)this.localTypes.get(string1);
        if (type != null) {
            return new TypedVariableNode(this, type, string1, ewb1, null);
        }
        typedValue = this.threadState.lookupVariable(string1);
        if (typedValue != null) {
            return new TypedVariableNode(this, typedValue.getType(), string1, ewb1, null);
        }
        typedValue = this.threadState.lookupConstant(string1);
        if (typedValue != null) {
            return new ConstantVariable(this, typedValue.getType(), string1, ewb1, null);
        }
        StackFrame stackFrame = this.evalContext.getFrame();
        if (stackFrame != null && (localVariable = this.findVisibleVariable(stackFrame, string1)) != null) {
            return new LocalVariableItem(this, localVariable, string1, ewb1, null);
        }
        return this.resolveField(string1, ewb1, ewb2);
    }

    private Operand resolveLocalVariable(String string1, String string2, TokenSpan ewb1, TokenSpan ewb2, TokenSpan ewb3) {
        boolean bl;
        StackFrame stackFrame = this.evalContext.getFrame();
        // Without a frame there is nothing to report against, so the method returns null silently.
        if (stackFrame == null) {
            return null;
        }
        LocalVariable localVariable = this.findVisibleVariable(stackFrame, string1);
        // A visible variable is accepted when no type name is requested or its type name matches
        // exactly.
        if (localVariable != null && (string2 == null || string2.equals(JdiSafe.getVariableTypeName(localVariable)))) {
            return new LocalVariableItem(this, localVariable, string1, ewb1, null);
        }
        // bl2: a variable of the requested type exists; bl: one of another type exists
        boolean bl2 = false;
        bl = false;
        try {
            // Variables with this name that are not visible here are scanned only to choose a
            // clearer error message.
            List<LocalVariable> list = stackFrame.location().method().variablesByName(string1);
            if (string2 != null) {
                for (LocalVariable localVariable2 : list) {
                    if (string2.equals(JdiSafe.getVariableTypeName(localVariable2))) {
                        bl2 = true;
                        // The scan stops as soon as both flags are set, since the message cannot
                        // change after that.
                        if (!bl) continue;
                        break;
                    }
                    bl = true;
                    if (!bl2) continue;
                    break;
                }
            } else {
                // With no type requested, more than one variable of the name counts as the "other"
                // case.
                bl2 = list.size() > 0;
                bl = list.size() > 1;
            }
        }
        catch (AbsentInformationException absentInformationException) {
        }
        catch (ObjectCollectedException objectCollectedException) {
        }
        catch (VMDisconnectedException vMDisconnectedException) {
        }
        catch (VMOutOfMemoryException vMOutOfMemoryException) {
        }
        TokenSpan ewb4 = ewb1 != null ? ewb1 : ewb2;
        if (bl2) {
            if (string2 != null && bl) {
                this.reportErrorAt(stringTable[155] + string1 + stringTable[154] + string2 + stringTable[153], ewb4, ewb4);
            } else {
                this.reportErrorAt(stringTable[155] + string1 + stringTable[153], ewb4, ewb4);
            }
        } else if (string2 != null) {
            this.reportErrorAt(stringTable[152] + string1 + stringTable[154] + string2 + stringTable[18] + this.simpleName(this.currentType), ewb4, ewb4);
        } else {
            this.reportErrorAt(stringTable[152] + string1 + stringTable[18] + this.simpleName(this.currentType), ewb4, ewb4);
        }
        return null;
    }

    public Operand resolveFieldAccess(Operand nkb1, TokenSpan ewb1, TokenSpan ewb2, String string1, TokenSpan ewb3) {
        Type type = nkb1.getType();
        if (!(type instanceof ReferenceType)) {
            TokenSpan ewb4 = ewb2 != null ? ewb2 : ewb3;
            this.reportErrorAt(this.typeName(type) + stringTable[130], ewb4, ewb4);
            return null;
        }
        ReferenceType referenceType = (ReferenceType)type;
        // On arrays, the name matched here resolves to the array-length variable before any field
        // lookup.
        if (referenceType instanceof ArrayType && string1.equals(stringTable[135])) {
            return new ArrayVariable(this, nkb1, ewb2, null);
        }
        Field field = (Field)this.findAccessibleMember(this.currentType, referenceType, string1, this.fieldFilter, ewb3);
        if (field != null) {
            if (field.isStatic()) {
                return new FieldVariable2(this, nkb1, referenceType, field, string1, ewb2, null);
            }
            return new FieldVariable(this, nkb1, field, string1, ewb2, null);
        }
        TokenSpan ewb5 = ewb2 != null ? ewb2 : ewb3;
        this.reportErrorAt(stringTable[123] + string1 + stringTable[18] + this.simpleName(referenceType), ewb5, ewb5);
        return null;
    }

    public ArrayElementVariable compileArrayAccess(MethodRef kkb1, TokenSpan ewb1, Operand nkb1, TokenSpan ewb2) {
        Operand nkb2 = (Operand) this.resolveName(kkb1, ResolveKind.EXPRESSION);
        if (nkb2 == null) {
            return null;
        }
        return this.createArrayAccess(nkb2, ewb1, MethodRef._access$7100(kkb1), nkb1, ewb2);
    }

    public ArrayElementVariable createArrayAccess(Operand nkb1, TokenSpan ewb1, TokenSpan ewb2, Operand nkb2, TokenSpan ewb3) {
        Type type = nkb1.getType();
        if (!(type instanceof ArrayType)) {
            this.reportErrorAt(stringTable[184] + this.typeName(type) + stringTable[185], ewb1, ewb1);
            return null;
        }
        // Boxed index types are unboxed before the check, so only types that map to an IntegerType
        // pass.
        if (!(this.unboxedPrimitiveType(nkb2.getType()) instanceof IntegerType)) {
            this.reportMismatch(this.typeName(nkb2.getType()), stringTable[101], nkb2.value, ewb3);
            return null;
        }
        return new ArrayElementVariable(this, nkb1, nkb2, ewb1, null);
    }

    private List getArgumentTypes(Method method, TokenSpan ewb1) {
        try {
            return method.argumentTypes();
        }
        catch (ClassNotLoadedException classNotLoadedException) {
            // Without class loading allowed, an unresolved argument type makes the method's
            // signature unusable, so callers get null.
            if (!this.loadClasses) {
                return null;
            }
            // Looking each name up first may resolve already-loaded types before any class is
            // loaded in the target VM.
            for (String string1 : method.argumentTypeNames()) {
                this.findType(string1, ewb1);
            }
            // load each missing class in the target VM until all argument types resolve
            ThreadReference threadReference = null;
            HashSet<String> set = null;
            while (true) {
                try {
                    return method.argumentTypes();
                }
                catch (ClassNotLoadedException e) {
                    if (threadReference == null) {
                        try {
                            threadReference = this.currentThread();
                        }
                        catch (EvaluationException of1) {
                            this.reportError(of1.getMessage(), ewb1, false);
                            return null;
                        }
                    }
                    if (set == null) {
                        set = new HashSet<String>();
                    }
                    String className = e.className();
                    if (set.contains(className)) {
                        return null;
                    }
                    set.add(className);
                    // Loading one class can expose the next missing one, so the loop retries
                    // argumentTypes() after each load until it succeeds, repeats a class or is
                    // cancelled.
                    this.threadState.loadClass(className, threadReference);
                    if (!this.cancelToken.isCancelled()) continue;
                    this.reportError(stringTable[44], null, false);
                    return null;
                }
            }
        }
    }

    private String stringValueOf(ObjectReference objectReference) throws EvaluationException {
        ReferenceType type = this.loadClassOrFail(stringTable[32]);
        if (!(type instanceof ClassType)) {
            throw new EvaluationException(this, stringTable[81]);
        }
        // A null result from the call falls back to a description built from the type name and
        // unique id of the object.
        StringReference stringReference = (StringReference) this.invokeMethodOn(this.findConcreteMethod((ClassType) type, stringTable[84], stringTable[27]), allowedTypes, objectReference, false);
        if (stringReference == null) {
            ReferenceType type2 = JdiSafe.getReferenceType(objectReference);
            return stringTable[80] + this.typeName((Type) type2) + stringTable[85] + stringTable[83] + JdiSafe.getUniqueId(objectReference) + stringTable[82];
        }
        return getStringValue(stringReference);
    }

    private List convertArguments(Method method, List list) throws EvaluationException {
        if (list.size() == 0) {
            return new ArrayList();
        }
        List list2 = this.getArgumentTypes(method, (TokenSpan)null);
        if (list2 == null) {
            return null;
        }
        ArrayList<Value> arrayList = new ArrayList<Value>(list2.size());
        boolean bl = method.isVarArgs();
        // bl2: the trailing arguments are packed into a new varargs array
        boolean bl2 = bl && list.size() != list2.size();
        // With equal counts, the last argument is passed as the array itself unless its runtime
        // type does not fit the varargs array type, in which case it is wrapped. A null last value
        // is always passed through unwrapped.
        if (bl && list.size() == list2.size()) {
            int n = list2.size() - 1;
            Value value = ((ArrayCreation2)list.get(n)).getValue();
            if (value != null) {
                Type type = this.getValueType(value);
                if (type == null) {
                    return null;
                }
                if (!this.isCompatibleType(type, (Type)list2.get(n), (Operand)null)) {
                    bl2 = true;
                }
            }
        }
        // n is the number of leading arguments converted one to one. When packing, the varargs
        // slot itself is excluded.
        int n = list2.size() - (bl2 ? 1 : 0);
        for (int i = 0; i < n; ++i) {
            arrayList.add(this.convertTo((ArrayCreation2)list.get(i), (Type)list2.get(i)).getValue());
        }
        if (bl2) {
            // n2 can be zero, as in m(int, String...) called with one argument, which yields an
            // empty array.
            int n2 = list.size() - n;
            ArrayType arrayType = (ArrayType)list2.get(list2.size() - 1);
            ArrayReference arrayReference = this.newArray(arrayType, n2);
            // If array creation fails, the list is returned one element short. The caller sees
            // fewer values than parameters.
            if (arrayReference == null) {
                return arrayList;
            }
            arrayList.add(arrayReference);
            if (n2 > 0) {
                Type type = this.componentType(arrayType, (TokenSpan)null);
                if (type == null) {
                    return arrayList;
                }
                for (int i = n; i < list.size(); ++i) {
                    ArrayCreation2 qmb1 = this.convertTo((ArrayCreation2)list.get(i), type);
                    // Element indexes restart at 0 inside the new array. The argument at position
                    // i goes to slot i - n.
                    new ElementResult(this, arrayReference, i - n).setValue(qmb1.getValue());
                }
            }
        }
        return arrayList;
    }

    private PrimitiveWrapper wrapPrimitive(PrimitiveValue primitiveValue) {
        if (primitiveValue instanceof BooleanValue) {
            return new BooleanValue2(this, ((BooleanValue)primitiveValue).value());
        }
        if (primitiveValue instanceof ByteValue) {
            return new ByteValue2(this, ((ByteValue)primitiveValue).value());
        }
        if (primitiveValue instanceof CharValue) {
            return new CharValue2(this, ((CharValue)primitiveValue).value());
        }
        if (primitiveValue instanceof DoubleValue) {
            return new DoubleLiteral(this, ((DoubleValue)primitiveValue).value());
        }
        if (primitiveValue instanceof FloatValue) {
            return new FloatValue2(this, ((FloatValue)primitiveValue).value());
        }
        if (primitiveValue instanceof IntegerValue) {
            return new IntConstant(this, ((IntegerValue)primitiveValue).value());
        }
        if (primitiveValue instanceof LongValue) {
            return new LongLiteral(this, ((LongValue)primitiveValue).value());
        }
        if (primitiveValue instanceof ShortValue) {
            return new ShortValue2(this, ((ShortValue)primitiveValue).value());
        }
        // Returns null for any primitive value type not listed above.
        return null;
    }

    private PrimitiveType unboxedPrimitiveType(Type type) {
        if (type == null) {
            return null;
        }
        // The map is built once per evaluator on first use and is keyed by type name. Names not in
        // it give null, meaning not a primitive or boxed primitive.
        if (this.localCache == null) {
            this.localCache = new HashMap(12);
            this.localCache.put(stringTable[109], this.primitiveTypeFor(stringTable[66]));
            this.localCache.put(stringTable[104], this.primitiveTypeFor(stringTable[67]));
            this.localCache.put(stringTable[105], this.primitiveTypeFor(stringTable[101]));
            this.localCache.put(stringTable[59], this.primitiveTypeFor(stringTable[101]));
            this.localCache.put(stringTable[102], this.primitiveTypeFor(stringTable[101]));
            this.localCache.put(stringTable[60], this.primitiveTypeFor(stringTable[101]));
            this.localCache.put(stringTable[106], this.primitiveTypeFor(stringTable[107]));
            this.localCache.put(stringTable[66], this.primitiveTypeFor(stringTable[66]));
            this.localCache.put(stringTable[67], this.primitiveTypeFor(stringTable[67]));
            this.localCache.put(stringTable[101], this.primitiveTypeFor(stringTable[101]));
            this.localCache.put(stringTable[61], this.primitiveTypeFor(stringTable[101]));
            this.localCache.put(stringTable[108], this.primitiveTypeFor(stringTable[101]));
            this.localCache.put(stringTable[62], this.primitiveTypeFor(stringTable[101]));
            this.localCache.put(stringTable[107], this.primitiveTypeFor(stringTable[107]));
        }
        return (PrimitiveType)this.localCache.get(this.safeTypeName(type));
    }

    private boolean isNumberLike(Type type) {
        if (type == null) {
            return false;
        }
        if (type instanceof PrimitiveType) {
            return !(type instanceof BooleanType);
        }
        // For non-primitive types, the result depends on the boxed-name mapping. An unmapped name
        // counts as not numeric.
        String string1 = this.getBoxed(this.safeTypeName(type));
        return string1 != null && !string1.equals(stringTable[68]);
    }

    private boolean isIntegralType(Type type) {
        if (type == null) {
            return false;
        }
        if (type instanceof PrimitiveType) {
            return !(type instanceof BooleanType) && !(type instanceof FloatType) && !(type instanceof DoubleType);
        }
        String string1 = this.getBoxed(this.safeTypeName(type));
        return string1 != null && !string1.equals(stringTable[68]) && !string1.equals(stringTable[67]) && !string1.equals(stringTable[66]);
    }

    private boolean isStringType(Type type) {
        if (type == null) {
            return false;
        }
        return this.safeTypeName(type).equals(stringTable[142]);
    }

    private boolean isBooleanType(Type type) {
        if (type == null) {
            return false;
        }
        if (type instanceof PrimitiveType) {
            return type instanceof BooleanType;
        }
        return this.safeTypeName(type).equals(stringTable[63]);
    }

    private boolean isIntOrLong(Type type) {
        if (type == null) {
            return false;
        }
        String string1 = this.safeTypeName(type);
        return string1.equals(stringTable[62]) || string1.equals(stringTable[61]) || string1.equals(stringTable[60]) || string1.equals(stringTable[59]);
    }

    private boolean isNarrowIntegral(Type type) {
        if (type instanceof PrimitiveType) {
            return type instanceof ByteType || type instanceof ShortType || type instanceof CharType;
        }
        String string1 = this.safeTypeName(type);
        return string1.equals(stringTable[60]) || string1.equals(stringTable[59]) || string1.equals(stringTable[102]);
    }

    private boolean isIntLike(Type type) {
        if (type instanceof PrimitiveType) {
            // Primitive types count as int-like when they are byte, short, char or int. long and
            // the floating types do not.
            return this.isSmallIntegral(type);
        }
        String string1 = this.safeTypeName(type);
        return string1.equals(stringTable[60]) || string1.equals(stringTable[59]) || string1.equals(stringTable[102]) || string1.equals(stringTable[105]);
    }

    private boolean isSmallIntegral(Type type) {
        return type instanceof ByteType || type instanceof ShortType || type instanceof CharType || type instanceof IntegerType;
    }

    // whether the int value fits the signed 8-bit, signed 16-bit or unsigned 16-bit range of the type
    private boolean fitsInType(int n, Type type) {
        String string1 = this.safeTypeName(type);
        if (string1.equals(stringTable[62]) || string1.equals(stringTable[60])) {
            // Example: -128 & 0xFFFFFF80 is 0xFFFFFF80, which is -128, so it is accepted; 127
            // masks to 0 and is accepted; 128 masks to 0x80, which is neither, so it is rejected.
            // Every bit above bit 6 must equal the sign bit.
            return (n & 0xFFFFFF80) == -128 || (n & 0xFFFFFF80) == 0;
        }
        if (string1.equals(stringTable[61]) || string1.equals(stringTable[59])) {
            // Same test with a 16-bit signed range: -32768 and 32767 pass, while 32768 masks to
            // 0x8000 and fails.
            return (n & 0xFFFF8000) == -32768 || (n & 0xFFFF8000) == 0;
        }
        // Any other type name is checked against the unsigned 16-bit range: 65535 passes, but
        // 65536 and every negative value fail.
        return (n & 0xFFFF0000) == 0;
    }

    private boolean isReferenceOrNull(Type type) {
        return type == null || type instanceof ReferenceType;
    }

    private CharValueVisitor coerceToObject(ArrayCreation2 qmb1) throws EvaluationException {
        // Other values are returned unchanged after unwrapping and must already be a
        // CharValueVisitor, or the cast fails.
        ArrayCreation2 qmb2 = this.unwrapValue(qmb1);
        // byte, short and char values are promoted
        if (qmb2 instanceof ByteValue2 || qmb2 instanceof ShortValue2 || qmb2 instanceof CharValue2) {
            return ((ValueFactory)qmb2).promote();
        }
        return (CharValueVisitor)qmb2;
    }
}
