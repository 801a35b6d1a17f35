package unnamed;
import com.sun.jdi.Accessible;
import com.sun.jdi.ArrayReference;
import com.sun.jdi.ArrayType;
import com.sun.jdi.ClassNotPreparedException;
import com.sun.jdi.ClassObjectReference;
import com.sun.jdi.ClassType;
import com.sun.jdi.Field;
import com.sun.jdi.InterfaceType;
import com.sun.jdi.InvalidStackFrameException;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.Method;
import com.sun.jdi.ObjectCollectedException;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.PrimitiveType;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StackFrame;
import com.sun.jdi.StringReference;
import com.sun.jdi.Type;
import com.sun.jdi.TypeComponent;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.VMOutOfMemoryException;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Debugger expression evaluator.
 *
 * Builds and evaluates Java-like expressions in the context of a suspended
 * debug target, using JDI mirror objects.
 */
public class ExpressionEvaluator {

    private static Map typeCache;
    private static Map methodCache;

    private static PrimitiveBoxer fieldFilter;
    private static PrimitiveBoxer methodFilter;
    static List<Value> allowedTypes;
    private static List cachedTypes;
    private static Map entryCache;
    private static Map boxedTypeNames;
    private static Map classCache;
    private Map localCache;
    private String contextName;
    VirtualMachine vm;
    DebugSession session;
    StackFrameInfo evalContext;
    private ObjectReference thisObject;
    private ReferenceType currentType;
    private boolean loadClasses;
    private boolean isStrict;
    private SourceLexer errorReporter;
    private Map<String, Type> localTypes;
    private Map<String, Type> bindingTypes;
    private List<List<String>> candidates;
    SourceInfo cancelToken;
    private Map<ReferenceType, Field> methodsByName;

    /**
     * Resolves the named array type and checks that the initializer's type is
     * compatible with it.
     */
    public AssignmentExpression createAssignment(String typeName, TokenSpan typeSpan, 
        int dimensions, LazyValueProvider initializer, TokenSpan errorSpan, TokenSpan useSpan) {
        ReferenceType arrayType = loadArrayType(typeName, dimensions, typeSpan);
        if (arrayType == null) return null;
        Type initType = initializer.getType();
        if (!isCompatibleType(initType, arrayType)) {
            reportErrorAt(stringTable[58]  + typeName(initType) + stringTable[25] + typeName(arrayType) + stringTable[26], initializer.span, errorSpan);
            return null;
        }
        return new AssignmentExpression(this, arrayType, initializer, useSpan);
    }

    /**
     * Creates a cast to a reference type; primitive operands are rejected.
     */
    public CastExpression createCast(LazyValueProvider operand, TokenSpan beginSpan, ReferenceType targetType, TokenSpan endSpan) {
        Type srcType = operand.getType();
        if (!(srcType instanceof ReferenceType) || !isCompatibleType(srcType, targetType)) {
            if (srcType instanceof PrimitiveType) reportErrorAt(stringTable[110] + typeName(srcType) + stringTable[111], operand.span, beginSpan); else reportErrorAt(stringTable[58]  + typeName(srcType) + stringTable[25] + typeName(targetType) + stringTable[26], operand.span, beginSpan);
            return null;
        }
        return new CastExpression(this, targetType, operand, endSpan);
    }
    /**
     * Array initializers are built recursively: a leaf value is converted to the element type, and
     * a nested list becomes a new array of its size whose slots are filled in order.
     */
    private ValueSource buildArrayValue(Type elemType, Object entry) throws EvaluationException {
        if (entry instanceof LazyValueProvider) return toMirror(((LazyValueProvider)entry).getValue(), elemType);
        Type entryType = componentType((ArrayType)elemType, null);
        List<Object> entries = ((RangeBinding)entry).elements;
        ArrayReference arrayRef = newArray((ArrayType)elemType, entries.size());
        for (int i = 0; i < entries.size(); i++) setArrayElement(arrayRef, i, buildArrayValue(entryType, entries.get(i)).getValue());
        return toMirror(arrayRef, elemType);
    }
    /**
     * Declares a single variable whose type must be a class implementing the
     * interface looked up by name.
     */
    public Argument createArgument(Type paramType, Parameter param, TokenSpan errorSpan) {
        if (!(paramType instanceof ClassType)) {
            reportErrorAt(stringTable[233]  + typeName(paramType) + stringTable[232], errorSpan, errorSpan);
            return null;
        }
        // The declared type must be a class implementing this interface; if the interface cannot
        // be found in the target, a version-specific message is given only when the VM version
        // string parses as major below 2 and minor below 7.
        ReferenceType annotationInterface = findType(stringTable[234], null);
        if (annotationInterface == null) {
            String vmVersion = vm.version();
            String[] versions = vmVersion.split(stringTable[230]); 
            if (versions.length > 1) {
                try {
                    int majorVersion = Integer.parseInt(versions[0]);
                    int minorVersion = Integer.parseInt(versions[1]);
                    if (majorVersion < 2 && minorVersion < 7) reportErrorAt(stringTable[231]  + majorVersion + "." + minorVersion + ")", errorSpan, errorSpan);
                }
                catch (NumberFormatException numberFormatException) {
                }
            }
            return null;
        }
        if (!classImplements((ClassType)paramType, (InterfaceType)annotationInterface, errorSpan)) {
            reportErrorAt(stringTable[233]  + typeName(paramType) + stringTable[232], errorSpan, errorSpan);
            return null;
        }
        List<Parameter> parameter = new ArrayList<Parameter>(); parameter.add(param);
        return createArgumentList(paramType, parameter, errorSpan);
    }
    /**
     * Declares the given variables, rejecting names already in use and
     * checking each initializer against the declared type.
     */
    public Argument createArgumentList(Type paramType, List<Parameter> list, TokenSpan errorSpan) {
        Type id = paramType;
        for (Iterator<Parameter> i = list.iterator(); i.hasNext();) {
            Parameter entry = i.next();
            // A name clashes if it is already a breakpoint name, a watch name, a top-level
            // declared variable, or a variable in any open scope; the first clash stops the whole
            // list.
            if (session.lookupBreakpoint(entry.name) != null || session.lookupWatch(entry.name) != null || localTypes != null && localTypes.containsKey(entry.name) || bindingTypes != null && bindingTypes.containsKey(entry.name)) {
                reportErrorAt(entry.name + stringTable[245], entry.span, entry.span);
                return null;
            }
            // The base type is read before any array dimensions are applied. The variable id keeps
            // the array type afterwards, so dimensions of one entry carry over to the next.
            Type oldId = id;
            if (entry.dimensions > 0) {
                id = loadArrayType(safeTypeName(id), entry.dimensions, null);
                if (id == null) return null;
            }
            entry.nativeType = id;
            // Inside an open scope the name is recorded in the innermost frame so
            // popCandidateFrame can remove it; outside any scope it stays declared for the rest of
            // the session.
            if (candidates != null && candidates.size() > 0) {
                if (bindingTypes == null) bindingTypes = new HashMap<String, Type>();
                bindingTypes.put(entry.name, id); List<String> currentNames = (List<String>)candidates.get(candidates.size() - 1);
                currentNames.add(entry.name);
            }
            else {
                if (localTypes == null) localTypes = new HashMap<String, Type>();
                localTypes.put(entry.name, id);
            }
            // The type is recorded before the initializer is checked, so a failing initializer
            // still leaves the name declared.
            if (entry.initializer != null && !isAssignableValue(id, entry.initializer)) return null;
        }
        return new Argument(this, list, errorSpan);
    }
    private boolean isAssignableValue(Type type, Object entry) {
        if (entry instanceof LazyValueProvider) {
            LazyValueProvider target = (LazyValueProvider)entry;
            Type entryType = target.getType();
            if (!isCompatible(entryType, type, target)) {
                reportMismatch(typeName(entryType), typeName(type), target.span, null);
                return false;
            }
        }
        else {
            // A non-lazy entry is an array initializer; each nested element is checked against the
            // component type, so nested braces need matching array dimensions.
            RangeBinding rangeExpr = (RangeBinding)entry;
            if (!(type instanceof ArrayType)) {
                reportErrorAt(stringTable[0]  + typeName(type), rangeExpr.span, rangeExpr.span);
                return false;
            }
            Type entryType = componentType((ArrayType)type, null);
            for (Object value : rangeExpr.elements) {
                boolean satisfied = isAssignableValue(entryType, value);
                if (!satisfied) return satisfied;
            }
        }
        return true;
    }
    /**
     * Opens a new scope for declared variable names.
     */
    public void pushCandidateFrame() {
        if (candidates == null) candidates = new ArrayList<List<String>>();
        candidates.add(new ArrayList<String>());
    }
    /**
     * Closes the innermost scope, forgetting the names declared in it.
     */
    public void popCandidateFrame() {
        // Frames must be balanced with pushCandidateFrame; popping with no open frame throws.
        List<String> currentNames = (List<String>)candidates.remove(candidates.size() - 1);
        if (bindingTypes == null) return;
        for (String entry : currentNames) bindingTypes.remove(entry);
    }
    /**
     * Each pair of names chooses which kind of subtree the type maps to; any other type returns
     * the tree unchanged.
     */
    private TypeTreeNode selectTypeNode(TypeTreeNode tree, Type type) {
        String typeName = safeTypeName(type);
        if (typeName.equals(stringTable[62]) || typeName.equals(stringTable[60])) {
            return tree.createMethod();
        }
        if (typeName.equals(stringTable[108]) || typeName.equals(stringTable[102])) {
            return tree.createField();
        }
        if (typeName.equals(stringTable[61]) || typeName.equals(stringTable[59])) {
            return tree.createInterface();
        }
        if (typeName.equals(stringTable[101]) || typeName.equals(stringTable[105])) {
            return tree.createClass();
        }
        if (typeName.equals(stringTable[107]) || typeName.equals(stringTable[106])) {
            return tree.createPrimitive();
        }
        if (typeName.equals(stringTable[67]) || typeName.equals(stringTable[104])) {
            return tree.createArray();
        }
        return tree;
    }
    /**
     * Parses a numeric literal.
     */
    public TypeTreeNode parseNumericLiteral(String literal, TokenSpan errorSpan) {
        // A pending lexer error means the literal text cannot be relied on, so no node is built.
        String errorMessage = errorReporter.getErrorMessage();
        if (errorMessage != null) return null;
        // Underscores are digit separators, so "1_000" parses as 1000; they are removed before any
        // prefix or suffix inspection.
        literal = literal.replace("_", "");
        boolean isHexadecimal = literal.startsWith(stringTable[41]) || literal.startsWith(stringTable[37]);
        boolean isBinary = literal.startsWith(stringTable[39]) || literal.startsWith(stringTable[40]);
        // The last character holds any type suffix; an empty literal would throw here, so the
        // lexer must never pass one.
        char suffix = literal.charAt(literal.length() - 1);
        // Hex and binary literals are excluded because 'd' and 'f' are valid hex digits, so "0x1d"
        // must stay an integer rather than become a double.
        if (!isHexadecimal && !isBinary && (suffix == 'd' || suffix == 'D')) {
            String trimmed = literal.substring(0, literal.length() - 1);
            return new DoubleLiteral(this, Double.parseDouble(trimmed));
        }
        // A long literal that fails to parse is reported but not returned; control then falls
        // through to the float and int checks with the suffix already stripped, which can report
        // the same literal a second time.
        if (suffix == 'l' || suffix == 'L') {
            literal = literal.substring(0, literal.length() - 1);
            try {
                // A leading "0" with more digits is octal, so "010L" parses the digits after the
                // zero in base 8; a lone "0L" falls through to decimal parsing.
                long parsed = isHexadecimal ? parseHexLong(literal.substring(2)) : isBinary ? parseBinaryLong(literal.substring(2)) : literal.startsWith("0") && literal.length() > 1 ? parseOctalLong(literal.substring(1)) : Long.parseLong(literal);
                return new LongLiteral(this, parsed);
            }
            catch (NumberFormatException numberFormatException) {
                reportErrorAt(stringTable[38]  + literal, errorSpan, errorSpan);
            }
        }
        if (!isHexadecimal && !isBinary && (suffix == 'f' || suffix == 'F')) {
            String trimmed = literal.substring(0, literal.length() - 1);
            return new FloatLiteral(this, Float.parseFloat(trimmed));
        }
        // Any dot, a decimal exponent, or a hex 'p' exponent makes the literal a double; 'e' is
        // ignored for hex because it is a hex digit. An uppercase 'P' is tested without the hex
        // check, so it forces a double in any base.
        if (literal.indexOf('.') >= 0 || !isHexadecimal && (literal.indexOf('e') >= 0 || literal.indexOf('E') >= 0) || isHexadecimal && literal.indexOf('p') >= 0 || literal.indexOf('P') >= 0) return new DoubleLiteral(this, Double.parseDouble(literal));
        try {
            int parsed = isHexadecimal ? parseHexInt(literal.substring(2)) : isBinary ? parseBinaryInt(literal.substring(2)) : literal.startsWith("0") && literal.length() > 1 ? parseOctalInt(literal.substring(1)) : Integer.parseInt(literal);
            return new IntConstant(this, parsed);
        }
        catch (NumberFormatException numberFormatException) {
            reportErrorAt(stringTable[38]  + literal, errorSpan, errorSpan);
        }
        return null;
    }
    /**
     * Parses a character literal.
     */
    public CharLiteral lookupLocal(String literal) {
        // The literal arrives with its leading quote; after unescaping, only the first character
        // is used, so the trailing quote is ignored.
        String str = TextUtils.unescapeJava(literal.substring(1));
        return new CharLiteral(this, str.charAt(0));
    }
    /**
     * Creates a string literal.
     */
    public ArrayHolder createStringLiteral(String literal, TokenSpan errorSpan) {
        // The surrounding quotes are stripped before escapes are decoded.
        String str = TextUtils.unescapeJava(literal.substring(1, literal.length() - 1));
        StringReference stringValue = null;
        try {
            // Creating a string in the target fails on a VM that does not allow modification.
            stringValue = vm.mirrorOf(str);
        }
        catch (UnsupportedOperationException unsupportedOperationException) {
            // Thrown when the target VM is read-only
            reportErrorAt(stringTable[30], errorSpan, errorSpan);
            return null;
        }
        ClassType stringType = (ClassType)getReferenceType(stringValue, errorSpan);
        try {
            // The created string is passed through a method on the string class in the target, and
            // the result replaces the original mirror.
            Method method = findConcreteMethod(stringType, stringTable[28], stringTable[27]);
            stringValue = (StringReference)invokeMethod(method, allowedTypes, stringValue, false);
        }
        catch (EvaluationException exception) {
            reportErrorAt(stringTable[29]  + exception.getMessage(), errorSpan, errorSpan);
            return null;
        }
        return new ArrayHolder(this, stringValue, stringType);
    }
    /**
     * Creates a class literal.
     */
    public LiteralValue createClassLiteral(String typeName, TokenSpan errorSpan) {
        // Primitive and boxed names are mapped first so the class lookup sees the type name the
        // target uses.
        typeName = getUnboxed(typeName);
        ReferenceType clazz = findType(typeName, null);
        if (clazz == null) {
            if (loadClasses) reportErrorAt(stringTable[87]  + typeName + stringTable[88], errorSpan, errorSpan); else reportErrorAt(stringTable[87]  + typeName + stringTable[92], errorSpan, errorSpan);
            return null;
        }
        // The class object is read from a static field of the found type; a missing field, a
        // failed read, or a value that is not a class object each stop with their own message.
        Field classField = findField(clazz, stringTable[93], errorSpan);
        if (classField == null) {
            reportErrorAt(stringTable[87]  + typeName + stringTable[91], errorSpan, errorSpan);
            return null;
        }
        Value referenceValue = getStaticFieldValue(clazz, classField, errorSpan);
        if (referenceValue == null) return null;
        if (!(referenceValue instanceof ClassObjectReference)) {
            reportErrorAt("\"" + typeName + stringTable[90], errorSpan, errorSpan);
            return null;
        }
        Type valueType = getValueType(referenceValue);
        if (valueType == null) {
            reportErrorAt(stringTable[86]  + typeName + stringTable[89], errorSpan, errorSpan);
            return null;
        }
        ArrayHolder boxed = new ArrayHolder(this, (ClassObjectReference)referenceValue, valueType);
        return new LiteralValue(this, boxed, errorSpan, false);
    }
    /**
     * Resolves the keyword "this", or resolves "super".
     */
    public LiteralValue resolveThis(TokenSpan errorSpan, boolean isSuper) {
        LiteralValue item = createThisValue(errorSpan, isSuper);
        if (item == null) return null;
        // "super" is the same object as "this" with its static type changed to the superclass, so
        // member lookup starts one level up.
        if (isSuper) {
            ClassType superType = superclassOf((ClassType)currentType, null);
            if (superType == null) return null;
            item.setType(superType);
        }
        return item;
    }
    public LiteralValue createThisValue(TokenSpan errorSpan, boolean isSuper) {
        if (thisObject == null) {
            reportErrorAt(stringTable[115]  + (isSuper ? stringTable[178] : stringTable[177]) + stringTable[176], errorSpan, errorSpan);
            return null;
        }
        // "super" cannot be used when the current type is the root class.
        if (isSuper && safeTypeName(currentType).equals(stringTable[32])) {
            reportErrorAt(stringTable[42], errorSpan, errorSpan);
            return null;
        }
        ArrayHolder boxed = new ArrayHolder(this, thisObject, currentType);
        return new LiteralValue(this, boxed, errorSpan, false);
    }
    /**
     * Resolves the enclosing instance of the named type, viewed as its
     * superclass when isSuper is set.
     */
    public LazyValueProvider resolveEnclosingInstance(NamedReference typeName, TokenSpan resolveSpan, TokenSpan errorSpan, boolean isSuper) {
        ReferenceType type = (ReferenceType)resolveName(typeName, NameKind.TYPE);
        if (type == null) {
            reportErrorAt(stringTable[52]  + typeName + stringTable[18]  + describeReferenceType(currentType), errorSpan, errorSpan);
            return null;
        }
        return resolveOuterInstance(type, resolveSpan, isSuper);
    }
    /**
     * Walks outward through the enclosing instances of "this" until one of the
     * given type is reached.
     */
    private LazyValueProvider resolveOuterInstance(ReferenceType typeInstance, TokenSpan errorSpan, boolean isSuper) {
        // When the requested type is the current type, no outer walk is needed and plain "this" or
        // "super" handling applies.
        if (typeInstance.equals(currentType)) return resolveThis(errorSpan, isSuper);
        // The start value is "this"; this also reports an error when the frame has no "this", for
        // example in a static method.
        LazyValueProvider field = createThisValue(errorSpan, isSuper);
        if (field == null) return null;
        ReferenceType sourceType = currentType;
        // Each step moves from a type to its lexically enclosing type and reads the outer-instance
        // field on the value found so far, so the chain of field reads mirrors the nesting depth.
        // The loop ends when no enclosing type or no outer field exists.
        while (true) {
            // The walk checks for cancellation on every step so a deep or long-running lookup can
            // be abandoned by the session.
            if (cancelToken.isCancelled()) {
                reportError(stringTable[44], null, false);
                return null;
            }
            ReferenceType targetType = sourceType;
            sourceType = getEnclosingType(sourceType);
            if (sourceType == null) break;
            field = resolveOuterField(targetType, sourceType, field, errorSpan);
            if (field == null) break;
            if (sourceType.equals(typeInstance)) {
                if (isSuper) {
                    // "super" is refused when the match is the root class, since that class has no
                    // superclass to view the instance as.
                    if (safeTypeName(sourceType).equals(stringTable[32])) {
                        reportErrorAt(stringTable[42], errorSpan, errorSpan);
                        return null;
                    }
                    ClassType superEnclosingType = superclassOf((ClassType)sourceType, null);
                    if (superEnclosingType == null) return null;
                    field.setType(superEnclosingType);
                }
                return field;
            }
        }
        reportErrorAt(stringTable[43]  + typeName(typeInstance), errorSpan, errorSpan);
        return null;
    }
    private FieldVariable resolveOuterField(ReferenceType t, ReferenceType outerType, LazyValueProvider lhs, TokenSpan errorSpan) {
        if (methodsByName == null) methodsByName = new HashMap<ReferenceType, Field>(); else {
            Field cachedField = (Field)methodsByName.get(t);
            // The cached outer-instance field is reused only when its type still matches the
            // requested enclosing type, because one class is looked up with different outer types
            // while walking outward.
            if (cachedField != null && outerType.equals(fieldType(cachedField))) {
                String cachedFieldName = componentNameOrNull(cachedField, null);
                if (cachedFieldName == null) return null;
                return new FieldVariable(this, lhs, cachedField, cachedFieldName, errorSpan);
            }
        }
        // visibleFieldList returns null on any JDI failure, which makes the loop below throw;
        // callers rely on the type being prepared and live.
        List<Field> fields = visibleFieldList(t);
        for (Iterator<Field> i = fields.iterator(); i.hasNext();) {
            Field field = i.next();
            if (field.isStatic()) continue;
            String fieldName = componentNameOrNull(field, null);
            // A field whose name cannot be read (collected object or disconnected VM) aborts the
            // search rather than skipping to the next field.
            if (fieldName == null) return null;
            // Only instance fields whose name carries the compiler's outer-instance prefix and
            // whose type is exactly the enclosing type qualify; the first match is cached per
            // inner type.
            if (fieldName.startsWith(stringTable[172]) && outerType.equals(fieldType(field))) {
                methodsByName.put(t, field);
                return new FieldVariable(this, lhs, field, fieldName, errorSpan);
            }
        }
        return null;
    }
    /**
     * Resolves a class literal node.
     */
    public LiteralValue resolveClassLiteral(NamedReference typeName, int dimensions, TokenSpan errorSpan) {
        ReferenceType clazz = resolveTypeName(typeName, dimensions);
        if (clazz == null) return null;
        ArrayHolder obj = getClassObject(clazz, errorSpan);
        if (obj == null) return null;
        return new LiteralValue(this, obj, errorSpan, false);
    }
    public LiteralValue resolveClassLiteralByName(String literal, TokenSpan errorSpan, int dimensions) {
        ReferenceType clazz = loadArrayType(literal, dimensions, errorSpan);
        if (clazz == null) return null;
        ArrayHolder obj = getClassObject(clazz, errorSpan);
        if (obj == null) return null;
        return new LiteralValue(this, obj, errorSpan, false);
    }
    private Value getFieldValue(ObjectReference reference, Field field, TokenSpan errorSpan) {
        try {
            return reference.getValue(field);
        }
        catch (IllegalArgumentException iae) {
            reportError(stringTable[55], errorSpan, true);
        }
        catch (ObjectCollectedException oce) {
            reportError(stringTable[47], errorSpan, true);
        }
        catch (VMDisconnectedException vmde) {
            reportError(stringTable[45], errorSpan, false);
        }
        catch (VMOutOfMemoryException vmooe) {
            reportError(stringTable[46], errorSpan, false);
        }
        return null;
    }
    private Value getLocalValue(LocalVariable local, TokenSpan errorSpan) {
        StackFrame stackFrame = evalContext.getFrame();
        if (stackFrame == null) {
            reportError(stringTable[56], errorSpan, true);
            return null;
        }
        try {
            return stackFrame.getValue(local);
        }
        catch (IllegalArgumentException iae) {
            reportError(stringTable[55], errorSpan, true);
        }
        catch (InvalidStackFrameException isfe) {
            reportError(stringTable[54], errorSpan, true);
        }
        catch (VMDisconnectedException vmde) {
            reportError(stringTable[45], errorSpan, false);
        }
        catch (VMOutOfMemoryException vmooe) {
            reportError(stringTable[46], errorSpan, false);
        }
        return null;
    }
    private Value getStaticFieldValue(ReferenceType reference, Field field, TokenSpan errorSpan) {
        try {
            return reference.getValue(field);
        }
        catch (IllegalArgumentException iae) {
            reportError(stringTable[55], errorSpan, true);
        }
        catch (ObjectCollectedException oce) {
            reportError(stringTable[47], errorSpan, true);
        }
        catch (VMDisconnectedException vmde) {
            reportError(stringTable[45], errorSpan, false);
        }
        catch (VMOutOfMemoryException vmooe) {
            reportError(stringTable[46], errorSpan, false);
        }
        return null;
    }
    private Field findField(ReferenceType type, String fieldName, TokenSpan errorSpan) {
        return findField(type, fieldName, errorSpan, true);
    }

    private Field findField(ReferenceType type, String fieldName, TokenSpan errorSpan, boolean reportError) {
        try {
            return type.fieldByName(fieldName);
        }
        catch (ClassNotPreparedException cnpe) {
            if (reportError) reportError(stringTable[141], errorSpan, true);
        }
        catch (ObjectCollectedException oce) {
            if (reportError) reportError(stringTable[47], errorSpan, true);
        }
        catch (VMDisconnectedException vmde) {
            if (reportError) reportError(stringTable[45], errorSpan, false);
        }
        catch (VMOutOfMemoryException vmooe) {
            if (reportError) reportError(stringTable[46], errorSpan, false);
        }
        return null;
    }
    private List<Field> listFields(ReferenceType t, TokenSpan errorSpan) {
        try {
            return t.fields();
        }
        catch (ClassNotPreparedException cnpe) {
            reportError(stringTable[141], errorSpan, true);
        }
        catch (ObjectCollectedException oce) {
            reportError(stringTable[47], errorSpan, true);
        }
        catch (VMDisconnectedException vmde) {
            reportError(stringTable[45], errorSpan, false);
        }
        catch (VMOutOfMemoryException vmooe) {
            reportError(stringTable[46], errorSpan, false);
        }
        return new ArrayList<Field>();
    }
    /**
     * All JDI failures mean "no such method" here; no error is reported.
     */
    private boolean hasMethod(ReferenceType type, String methodName) {
        try {
            List<Method> methods = type.methodsByName(methodName);
            return methods.size() > 0;
        }
        catch (ClassNotPreparedException cnpe) {
        }
        catch (ObjectCollectedException oce) {
        }
        catch (VMDisconnectedException vmde) {
        }
        catch (VMOutOfMemoryException vmooe) {
        }
        return false;
    }
    private List<Field> visibleFieldList(ReferenceType t) {
        try {
            return t.visibleFields();
        }
        catch (ClassNotPreparedException cnpe) {
        }
        catch (ObjectCollectedException oce) {
        }
        catch (VMDisconnectedException vmde) {
        }
        catch (VMOutOfMemoryException vmooe) {
        }
        return null;
    }
    private ReferenceType getReferenceType(ObjectReference reference, TokenSpan errorSpan) {
        if (reference == null) return null;
        try {
            return reference.referenceType();
        }
        catch (ObjectCollectedException oce) {
            reportError(stringTable[47], errorSpan, true);
        }
        catch (VMDisconnectedException vmde) {
            reportError(stringTable[45], errorSpan, false);
        }
        catch (VMOutOfMemoryException vmooe) {
            reportError(stringTable[46], errorSpan, false);
        }
        return null;
    }
    private String typeNameOf(Type type, TokenSpan errorSpan) {
        if (type == null) return stringTable[173];
        try {
            return type.name();
        }
        catch (ObjectCollectedException oce) {
            reportError(stringTable[47], errorSpan, true);
        }
        catch (VMDisconnectedException vmde) {
            reportError(stringTable[45], errorSpan, false);
        }
        catch (VMOutOfMemoryException vmooe) {
            reportError(stringTable[46], errorSpan, false);
        }
        // An empty name is returned after the failure has been reported, so callers keep going
        // with a blank name.
        return "";
    }
    private String accessibleName(Accessible type) {
        if (type instanceof TypeComponent) return declaringTypeName((TypeComponent)type);
        ReferenceType enclosingType = getEnclosingType((ReferenceType)type);
        return typeName(enclosingType);
    }
    private String declaringTypeName(TypeComponent component) {
        try {
            ReferenceType declaringType = component.declaringType();
            return typeName(declaringType);
        }
        catch (ObjectCollectedException oce) {
        }
        catch (VMDisconnectedException vmde) {
            // A disconnected or out-of-memory VM gives a fixed placeholder, while a collected
            // object falls through to a different placeholder.
            return stringTable[35];
        }
        catch (VMOutOfMemoryException vmooe) {
            return stringTable[35];
        }
        return stringTable[57];
    }
    private ReferenceType declaringTypeOf(TypeComponent component, TokenSpan errorSpan) {
        try {
            return component.declaringType();
        }
        catch (ObjectCollectedException oce) {
            reportError(stringTable[183]  + componentName(component) + stringTable[151], errorSpan, false);
        }
        catch (VMDisconnectedException vmde) {
            reportError(stringTable[45], errorSpan, false);
        }
        catch (VMOutOfMemoryException vmooe) {
            reportError(stringTable[46], errorSpan, false);
        }
        return null;
    }
    private String describeMethodSignature(Method method) {
        StringBuilder result = new StringBuilder(); result.append(methodName(method));
        result.append('(');
        List<String> arguments = method.argumentTypeNames();
        boolean firstArgument = true;
        boolean isInnerClassInit = false;
        if (method.isConstructor() && arguments.size() > 0) {
            ReferenceType declaringType = declaringTypeOf(method, null);
            if (declaringType != null && !declaringType.isStatic()) {
                String declaringTypeName = declaringTypeName(method);
                String argumentName = (String)arguments.get(0);
                // An inner class constructor takes the enclosing instance as its first argument
                String qualifiedName = argumentName + '.' + methodName(method);
                qualifiedName = qualifiedName.replace('$', '.');
                if (qualifiedName.equals(declaringTypeName)) isInnerClassInit = true;
            }
        }
        boolean varArgs = method.isVarArgs();
        for (int i = 0; i < arguments.size(); i++) {
            String argumentType = (String)arguments.get(i);
            // Only the first argument can be the hidden enclosing instance, so the flag is cleared
            // after one skip.
            if (isInnerClassInit) {
                isInnerClassInit = false;
                continue;
            }
            if (!firstArgument) result.append(',');
            firstArgument = false;
            String argumentTypeName = argumentType.replace('$', '.');
            // The last parameter of a varargs method is shown with the varargs spelling instead of
            // its array suffix; the two characters removed are the array brackets.
            if (varArgs && i == arguments.size() - 1 && argumentTypeName.endsWith(stringTable[140])) argumentTypeName = argumentTypeName.substring(0, argumentTypeName.length() - 2) + stringTable[197];
            result.append(argumentTypeName);
        }
        result.append(')');
        return result.toString();
    }
    private String methodName(Method method) {
        if (method.isConstructor()) return simpleName(declaringTypeName(method));
        return componentName(method);
    }
    private String componentName(TypeComponent component) {
        try {
            return component.name();
        }
        catch (ObjectCollectedException oce) {
            return stringTable[95];
        }
        catch (VMDisconnectedException vmde) {
            return stringTable[35];
        }
        catch (VMOutOfMemoryException vmooe) {
            return stringTable[35];
        }
    }
    private String componentNameOrNull(TypeComponent component, TokenSpan errorSpan) {
        try {
            return component.name();
        }
        catch (ObjectCollectedException oce) {
            reportError(stringTable[183]  + componentName(component) + stringTable[151], errorSpan, false);
        }
        catch (VMDisconnectedException vmde) {
            reportError(stringTable[45], errorSpan, false);
        }
        catch (VMOutOfMemoryException vmooe) {
            reportError(stringTable[46], errorSpan, false);
        }
        return null;
    }
    private String describeReferenceType(ReferenceType referenceType) {
        // The prefix is chosen before the null check; a null type gets its own fixed text instead.
        String prefix = referenceType instanceof InterfaceType ? stringTable[188]  : stringTable[21] ;
        if (referenceType == null) return stringTable[34];
        try {
            String name = referenceType.name();
            name = name.replace('$', '.');
            if (referenceType instanceof ClassType && name.equals(stringTable[187])) return stringTable[186];
            return prefix + name;
        }
        catch (ObjectCollectedException oce) {
        }
        catch (VMDisconnectedException vmde) {
        }
        catch (VMOutOfMemoryException vmooe) {
        }
        return "";
    }
    private String typeSignature(Type type, TokenSpan errorSpan) {
        try {
            return type.signature();
        }
        catch (ObjectCollectedException oce) {
            reportError(stringTable[183]  + typeName(type) + stringTable[151], errorSpan, false);
        }
        catch (VMDisconnectedException vmde) {
            reportError(stringTable[45], errorSpan, false);
        }
        catch (VMOutOfMemoryException vmooe) {
            reportError(stringTable[46], errorSpan, false);
        }
        return "";
    }
    /**
     * Unlike typeSignature, failures here become exceptions so evaluation stops instead of
     * continuing with an empty signature.
     */
    private String typeSignatureOrFail(Type type) throws EvaluationException {
        try {
            return type.signature();
        }
        catch (ObjectCollectedException oce) {
            throw new EvaluationException(this, stringTable[150]  + typeName(type) + stringTable[151]);
        }
        catch (VMDisconnectedException vmde) {
            throw new EvaluationException(this, stringTable[45]);
        }
        catch (VMOutOfMemoryException vmooe) {
            throw new EvaluationException(this, stringTable[79]);
        }
    }
}
