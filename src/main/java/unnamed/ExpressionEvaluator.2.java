package unnamed;

import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.ArrayType;
import com.sun.jdi.BooleanType;
import com.sun.jdi.ClassNotPreparedException;
import com.sun.jdi.ClassType;
import com.sun.jdi.Field;
import com.sun.jdi.InvalidStackFrameException;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.Method;
import com.sun.jdi.NativeMethodException;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.PrimitiveType;
import com.sun.jdi.PrimitiveValue;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StackFrame;
import com.sun.jdi.Type;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.VMOutOfMemoryException;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;
import com.sun.jdi.VoidType;
import com.sun.jdi.VoidValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ExpressionEvaluator {

    VirtualMachine vm;
    MemberResolver physics;
    DebugSession threadState;

    private Map localCache;
    private String contextName;

    private boolean hasNoContext;
    private boolean loadClasses;
    private boolean isStrict;

    private Map cacheByName;
    private Set declaredNames;
    private Set excludedPackages;
    LineMapper importScope;
    List scopeStack;
    private int tempCounter;

    private static Map typeCache;
    private static Map methodCache;
    private static PrimitiveBoxer fieldFilter;
    private static PrimitiveBoxer methodFilter;
    static List allowedTypes;
    private static List cachedTypes;
    private static Map entryCache;
    private static Map keyedNames;
    private static Map alternateKeyedNames;
    Map activeNames;

    // Returns the names of all enclosing classes of a binary class name, innermost first.
    private static List outerClassNames(String s) {
        List list = new ArrayList();
        String s1 = s;
        // Each pass strips the last '$' segment, so "A$B$C" yields "A$B" and then "A". A name
        // without '$' gives an empty list.
        for (int i = s1.lastIndexOf('$'); i >= 0; i = s1.lastIndexOf('$')) {
            s1 = s1.substring(0, i);
            list.add(s1);
        }

        return list;
    }
    /**
     * Returns null instead of throwing when the variable cannot be looked up: native frame, no
     * debug info, stale frame, disconnected VM or target out of memory. Callers cannot tell these
     * cases from a variable that is simply not visible.
     */
    private static LocalVariable findVisibleVariable(StackFrame frame, String name) {
        try {
            LocalVariable variable = frame.visibleVariableByName(name);
            return variable;
        } catch (NativeMethodException _e) {
            return null;
        } catch (AbsentInformationException _e) {
            return null;
        } catch (InvalidStackFrameException _e) {
            return null;
        } catch (VMDisconnectedException _e) {
            return null;
        } catch (VMOutOfMemoryException _e) {
            return null;
        }
    }
    // Full-width literals are parsed in two halves so that the sign bit does not overflow.
    private static long parseHexLong(String s) {
        if (s.length() == 16)
            return Long.parseLong(s.substring(0, 8), 16) << 32 | Long.parseLong(s.substring(8), 16);
        else
            return Long.parseLong(s, 16);
    }
    /**
     * Same split as the hex case: a 64-digit binary literal is parsed as two 32-bit halves so a
     * leading 1 becomes the sign bit rather than an overflow.
     */
    private static long parseBinaryLong(String s) {
        if (s.length() == 64)
            return Long.parseLong(s.substring(0, 32), 2) << 32 | Long.parseLong(s.substring(32), 2);
        else
            return Long.parseLong(s, 2);
    }
    /**
     * An 8-digit hex int literal is parsed as two 16-bit halves, because Integer.parseInt rejects
     * values above Integer.MAX_VALUE. Example: "FFFFFFFF" gives 0xFFFF << 16 | 0xFFFF, which is
     * -1.
     */
    private static int parseHexInt(String s) {
        if (s.length() == 8)
            return Integer.parseInt(s.substring(0, 4), 16) << 16 | Integer.parseInt(s.substring(4), 16);
        else
            return Integer.parseInt(s, 16);
    }
    /**
     * A 32-digit binary int literal is split into two 16-bit halves so a leading 1 lands in the
     * sign bit.
     */
    private static int parseBinaryInt(String s) {
        if (s.length() == 32)
            return Integer.parseInt(s.substring(0, 16), 2) << 16 | Integer.parseInt(s.substring(16), 2);
        else
            return Integer.parseInt(s, 2);
    }
    /**
     * A 22-digit octal long starting with '1' carries the top bit on its own; it is set by OR with
     * 0x8000000000000000L, and the remaining 21 digits (63 bits) are parsed normally. Other first
     * digits at that length still overflow in parseLong and throw NumberFormatException.
     */
    private static long parseOctalLong(String s) {
        if (s.length() == 22 && s.charAt(0) == '1')
            return 0x8000000000000000L | Long.parseLong(s.substring(1), 8);
        else
            return Long.parseLong(s, 8);
    }
    /**
     * An 11-digit octal int can carry up to 33 bits; only a leading '2' or '3' is accepted past
     * the signed range, because their bits land on bit 31 alone or on bits 31 and 30.
     */
    private static int parseOctalInt(String s) {
        if (s.length() == 11 && (s.charAt(0) == '2' || s.charAt(0) == '3')) {
            int i = Integer.parseInt(s.substring(1), 8);
            if (s.charAt(0) == '2') {
                // Leading '2' sets bit 31 only; "20000000000" gives Integer.MIN_VALUE.
                return i |= 0x80000000;
            } else {
                // Leading '3' sets bits 31 and 30, which is 0xC0000000 (-1073741824).
                return i |= -1073741824;
            }
        } else {
            return Integer.parseInt(s, 8);
        }
    }
    /**
     * Maps a one-letter primitive signature (B, C, D, F, I, J, S, Z) to a name; returns null for
     * any other letter, including V and reference signatures. The map is built lazily on first
     * call and is not synchronized.
     */
    private static String primitiveSignatureName(String s) {
        if (entryCache == null) {
            Map map = new HashMap(8);
            map.put("B", stringTable[60]);
            map.put("C", stringTable[102]);
            map.put("D", stringTable[109]);
            map.put("F", stringTable[104]);
            map.put("I", stringTable[105]);
            map.put("J", stringTable[106]);
            map.put("S", stringTable[59]);
            map.put("Z", stringTable[63]);
            entryCache = map;
        }
        return (String)entryCache.get(s);
    }
    /**
     * Lazily built lookup keyed by name; returns null for keys it does not hold. It shares its key
     * set with alternateKeyedName, so both maps must be changed together.
     */
    private static String keyedName(String s) {
        if (keyedNames == null) {
            Map map = new HashMap(8);
            map.put(stringTable[10], stringTable[8]);
            map.put(stringTable[13], stringTable[16]);
            map.put(stringTable[5], stringTable[15]);
            map.put(stringTable[7], stringTable[11]);
            map.put(stringTable[3], stringTable[2]);
            map.put(stringTable[12], stringTable[14]);
            map.put(stringTable[6], stringTable[9]);
            map.put(stringTable[1], stringTable[4]);
            keyedNames = map;
        }
        return (String)keyedNames.get(s);
    }
    /**
     * Same keys as keyedName, mapped to a second set of names; returns null for unknown keys.
     */
    private static String alternateKeyedName(String s) {
        if (alternateKeyedNames == null) {
            Map map = new HashMap(8);
            map.put(stringTable[10], stringTable[240]);
            map.put(stringTable[13], stringTable[236]);
            map.put(stringTable[5], stringTable[241]);
            map.put(stringTable[7], stringTable[242]);
            map.put(stringTable[3], stringTable[238]);
            map.put(stringTable[12], stringTable[237]);
            map.put(stringTable[6], stringTable[235]);
            map.put(stringTable[1], stringTable[239]);
            alternateKeyedNames = map;
        }
        return (String)alternateKeyedNames.get(s);
    }

    /**
     * Returns a non-null method or throws; a missing method, an unprepared class and VM failures
     * all surface as EvaluationException.
     */
    public Method findConcreteMethod(ClassType classtype, String s, String s1) throws EvaluationException {
        try {
            Method method = classtype.concreteMethodByName(s, s1);
            if (method == null)
                throw new EvaluationException(this, stringTable[143] + typeName(classtype) + stringTable[144] + s + s1);
            else
                return method;
        } catch (ClassNotPreparedException _e) {
            throw new EvaluationException(this, "");
        } catch (VMDisconnectedException _e) {
            throw new EvaluationException(this, stringTable[45]);
        } catch (VMOutOfMemoryException _e) {
            throw new EvaluationException(this, stringTable[79]);
        }
    }
    /**
     * Null is treated as a null object reference; anything that is neither an object nor void must
     * be a primitive value whose type is a PrimitiveType, or the casts throw.
     */
    private ViewBinding toMirror(Value value, Type type) {
        if (value == null || value instanceof ObjectReference)
            return new ArrayHolder(this, (ObjectReference)value, type);
        if (value instanceof VoidValue)
            return new VoidValueWrapper(this, (VoidValue)value);
        else
            return convertPrimitive(wrapPrimitive((PrimitiveValue)value), (PrimitiveType)type);
    }

    /**
     * When flag is true the name is being removed, and it must refer to the same type that is
     * bound now. When flag is false the name is being bound, and a different type already bound
     * under the same simple name is an error. Rebinding the same type succeeds without changing
     * anything.
     */
    public MethodResult resolveClassVariable(MethodRef methodref, TokenSpan span, boolean flag) {
        ReferenceType referencetype = (ReferenceType)resolveName(methodref, NameKind.TYPE);
        if (referencetype == null)
            return null;
        String s = methodref.getPart(methodref.getPartCount() - 1);
        if (cacheByName == null)
            cacheByName = new HashMap();
        ReferenceType referencetype1 = (ReferenceType)cacheByName.get(s);
        // A binding added in this evaluator is dropped here on removal; one that comes only from
        // importScope is left in place.
        if (referencetype1 != null && flag && referencetype1.equals(referencetype)) {
            cacheByName.remove(s);
            return new MethodResult(this, null, null, false);
        }
        if (referencetype1 == null)
            referencetype1 = (ReferenceType)importScope.classVariables.get(s);
        if (flag && (referencetype1 == null || !referencetype1.equals(referencetype))) {
            reportError(typeName(referencetype) + stringTable[149], span, false);
            return null;
        }
        if (referencetype1 != null && !flag) {
            if (referencetype1.equals(referencetype))
                return new MethodResult(this, null, null, false);
            reportError(typeName(referencetype1) + stringTable[147] + stringTable[146] + typeName(referencetype1) + stringTable[148], span, false);
            return null;
        }
        if (!flag)
            cacheByName.put(s, referencetype);
        MethodResult result = new MethodResult(this, s, referencetype, flag);
        return result;
    }

    /**
     * Names are tracked in two sets that stay disjoint: each call moves the name into
     * declaredNames when flag is false, or into excludedPackages when flag is true. Removal fails
     * if the name is neither declared here nor in importScope.objectVariables.
     */
    public FieldResult resolveObjectVariable(MethodRef methodref, TokenSpan span, boolean flag) {
        if (declaredNames == null)
            declaredNames = new HashSet();
        if (excludedPackages == null)
            excludedPackages = new HashSet();
        String s = methodref.toString();
        if (flag && !declaredNames.contains(s) && !importScope.objectVariables.contains(s)) {
            reportError(s + stringTable[171], span, false);
            return null;
        }
        if (!flag) {
            declaredNames.add(s);
            excludedPackages.remove(s);
        } else {
            excludedPackages.add(s);
            declaredNames.remove(s);
        }
        FieldResult f = new FieldResult(this, s, flag);
        return f;
    }


    /**
     * Each scope collects the names declared in it; popScope removes exactly those from
     * activeNames.
     */
    public void pushScope() {
        if (scopeStack == null)
            scopeStack = new ArrayList();
        scopeStack.add(new ArrayList());
    }

    /**
     * Must be paired with pushScope; calling it on an empty or never-created stack throws.
     */
    public void popScope() {
        List names = (List)scopeStack.remove(scopeStack.size() - 1);
        String s;
        for (Iterator iter = names.iterator(); iter.hasNext(); activeNames.remove(s))
            s = (String)iter.next();
    }

    public JumpTarget createArrayAccess(Operand operand, TokenSpan span, CodeBlock thenBlock, CodeBlock elseBlock) {
        Type type = operand.getType();
        if (!isBooleanType(type)) {
            reportMismatch(typeName(type), stringTable[68], operand.span, span);
            return null;
        } else {
            JumpTarget conditional = new JumpTarget(this, operand, thenBlock, elseBlock, null);
            return conditional;
        }
    }

    public RetryingResolver createLoopNode(Operand operand, TokenSpan span, CodeBlock body, boolean flag, CodeBlock init, CodeBlock update, boolean flag1) {
        if (operand != null) {
            Type type = operand.getType();
            if (!isBooleanType(type)) {
                reportMismatch(typeName(type), stringTable[68], operand.span, span);
                return null;
            }
        }
        RetryingResolver loop = new RetryingResolver(this, operand, body, flag, init, update, flag1, null);
        return loop;
    }

    // Rewrites an enhanced for loop into an indexed loop (arrays) or an iterator loop (other types).
    public RetryingResolver createForEachLoop(Argument argument, Operand operand, TokenSpan span, CodeBlock body) {
        Parameter parameter = (Parameter)argument.declarators.get(0);
        Type type = operand.getType();
        CodeBlock loopBody = body;
        // Array case: fresh temporaries hold the array and an int index starting at 0; the loop
        // runs while index < length, assigns element[index] to the loop variable, then increments.
        // tempCounter makes each temporary name unique, so nested loops do not collide.
        if (type instanceof ArrayType) {
            Type type1 = componentType((ArrayType)type, span);
            if (type1 == null)
                return null;
            // The element type must be assignable to the declared loop variable, or nothing is
            // built.
            if (!isCompatible(parameter.type, type1, (Operand) null)) {
                reportMismatch(typeName(parameter.type), typeName(type1), operand.span, span);
                return null;
            }
            List list = new ArrayList(1);
            String p0 = stringTable[226] + tempCounter++;
            Parameter parameter1 = new Parameter(p0, span);
            parameter1.setInitializer(operand);
            list.add(parameter1);
            Argument argument1 = createCall(type, list, argument.span);
            String p1 = stringTable[221] + tempCounter++;
            Parameter parameter2 = new Parameter(p1, span);
            parameter2.setInitializer(new LiteralValue(this, new IntConstant(this, 0), span, true));
            List list1 = new ArrayList(1);
            list1.add(parameter2);
            Argument argument2 = createCall(getDefaultType(stringTable[101]), list1, argument.span);
            List list2 = new ArrayList(2);
            list2.add(argument1);
            list2.add(argument2);
            Block statement = new Block(this, list2, false);
            FallbackTypeResolver conditional = new FallbackTypeResolver(this, new ObjectVariableNode(this, getDefaultType(stringTable[101]), p1, span, null), 
                new ArrayVariable(this, new ObjectVariableNode(this, type, p0, span, null), span, null), "<", span, null);
            ExpressionStatement statement1 = new ExpressionStatement(this, new IncrementOp(this, new ObjectVariableNode(this, getDefaultType(stringTable[101]), p1, span, null), stringTable[229], true, span, null));
            parameter.setInitializer(new ArrayElementVariable(this, new ObjectVariableNode(this, type, p0, span, null), new ObjectVariableNode(this, getDefaultType(stringTable[101]), p1, span, null), span, null));
            List list3 = new ArrayList(2);
            list3.add(argument);
            list3.add(loopBody);
            Block statement2 = new Block(this, list3, false);
            RetryingResolver loop = new RetryingResolver(this, conditional, statement2, true, statement, statement1, true, null);
            return loop;
        } else {
            // Non-array case: the operand must satisfy the type looked up here, and an iterator
            // obtained from it drives the loop. Its two methods are called with no arguments and
            // must return boolean and the expected element type respectively.
            ReferenceType referencetype = findType(stringTable[32], null);
            if (referencetype == null)
                return null;
            if (!isCompatible(referencetype, parameter.type, (Operand) null)) {
                reportErrorAt(stringTable[227], operand.span, span);
                return null;
            }
            ReferenceType referencetype1 = findType(stringTable[220], null);
            if (referencetype1 == null)
                return null;
            if (!isCompatibleType(referencetype1, type)) {
                reportErrorAt(stringTable[227], operand.span, span);
                return null;
            }
            ReferenceType referencetype2 = findType(stringTable[224], null);
            if (referencetype2 == null)
                return null;
            String p2 = stringTable[221] + tempCounter++;
            Parameter parameter3 = new Parameter(p2, span);
            BinaryExpression binary1 = invokeOnExpression(operand, stringTable[225], cachedTypes, false, span, span, span, span);
            if (binary1 == null) 
                return null;
            parameter3.setInitializer(binary1);
            List list4 = new ArrayList(1);
            list4.add(parameter3);
            Argument argument3 = createCall(referencetype2, list4, argument.span);
            Operand operand1 = invokeOnExpression(new ObjectVariableNode(this, referencetype2, p2, span, null), stringTable[222], cachedTypes, false, span, span, span, span);
            // operand1 is not null-checked before use, unlike operand2 below.
            if (!(operand1.getType() instanceof BooleanType)) {
                reportErrorAt(stringTable[219], operand.span, span);
                return null;
            }
            Operand operand2 = invokeOnExpression(new ObjectVariableNode(this, referencetype2, p2, span, null), stringTable[223], cachedTypes, false, span, span, span, span);
            if (operand2 == null) 
                return null;
            if (!operand2.getType().equals(referencetype)) {
                reportErrorAt(stringTable[228], operand.span, span);
                return null;
            }
            parameter.setInitializer(operand2);
            List list5 = new ArrayList(2);
            list5.add(argument);
            list5.add(loopBody);
            Block statement3 = new Block(this, list5, false);
            // The iterator declaration is the loop's init step; there is no update step because
            // advancing happens inside the loop-variable initializer.
            RetryingResolver loop1 = new RetryingResolver(this, operand1, statement3, true, argument3, null, true, null);
            return loop1;
        }
    }

    final ArrayHolder newDefaultObject() throws EvaluationException {
        return newClassInstance(stringTable[203], null);
    }

    /**
     * With s1 null the no-argument constructor signature is used with the shared argument list;
     * otherwise one string argument is mirrored into the target VM. The class must be a ClassType,
     * not an interface or array.
     */
    private ArrayHolder newClassInstance(String s, String s1) throws EvaluationException {
        ReferenceType referencetype = loadClassOrFail(s);
        if (!(referencetype instanceof ClassType))
            throw new EvaluationException(this, stringTable[208] + s + stringTable[207] + stringTable[206]);
        String s2 = s1 == null ? stringTable[204] : stringTable[205];
        Method method = findConcreteMethod((ClassType)referencetype, stringTable[202], s2);
        List list;
        if (s1 == null) 
            list = allowedTypes;
        else {
            list = new ArrayList(1);
            list.add(vm.mirrorOf(s1));
        }
        ObjectReference objectreference = (ObjectReference)invokeMethod3(method, list, null, false);
        return new ArrayHolder(this, objectreference, referencetype);
    }
    /**
     * Like newClassInstance, but the single constructor argument is an int mirrored into the
     * target VM.
     */
    private ArrayHolder newInstanceFromInt(int i) throws EvaluationException {
        String s = stringTable[243];
        ReferenceType referencetype = loadClassOrFail(s);
        if (!(referencetype instanceof ClassType))
            throw new EvaluationException(this, stringTable[208] + s + stringTable[207] + stringTable[206]);
        Method method = findConcreteMethod((ClassType)referencetype, stringTable[202], stringTable[244]);
        List list = new ArrayList(1);
        list.add(vm.mirrorOf(i));
        ObjectReference objectreference = (ObjectReference)invokeMethod3(method, list, null, false);
        return new ArrayHolder(this, objectreference, referencetype);
    }

    public InstanceOfNode createInstanceOf(Operand operand, TokenSpan span) {
        ReferenceType referencetype = findType(stringTable[103], null);
        if (referencetype == null)
            return null;
        Type type = operand.getType();
        if (!isAssignable(referencetype, type, false, null)) {
            reportMismatch(typeName(type), stringTable[103], operand.span, span);
            return null;
        } else {
            InstanceOfNode expression = new InstanceOfNode(this, operand, null);
            return expression;
        }
    }

    public AccessCheck createComparison(Operand operand, TokenSpan span, Operand operand1, TokenSpan span1) {
        Type type = operand.getType();
        if (!isBooleanType(type)) {
            reportMismatch(typeName(type), stringTable[68], operand.span, span);
            return null;
        }
        // A void expression cannot serve as the second operand; operand1 may be null, in which
        // case only the condition is checked.
        if (operand1 != null && (operand1.getType() instanceof VoidType)) {
            reportErrorAt(stringTable[94], operand1.span, span1);
            return null;
        } else {
            AccessCheck assignment = new AccessCheck(this, operand, operand1, null);
            return assignment;
        }
    }

    public Operand resolveEnumConstant(MethodRef methodref, Operand operand) {
        Type type = operand.getType();
        if (!(type instanceof ClassType) || !((ClassType)type).isEnum())
            return toExpression(methodref);
        // An enum case label must be a single simple name, and it must resolve to a public static
        // field of the enum type.
        if (methodref.parts.size() != 1) {
            reportErrorAt(stringTable[99], ((NamedType)methodref.parts.get(1)).span, methodref.span);
            return null;
        }
        String s = ((NamedType)methodref.parts.get(0)).name;
        Field field = findField((ReferenceType)type, s, null, false);
        if (field == null || !field.isStatic() || !field.isPublic()) {
            reportErrorAt(stringTable[145], methodref.span, methodref.span);
            return null;
        } else {
            FieldVariable2 fieldvariable2 = new FieldVariable2(this, null, (ReferenceType)type, field, s, methodref.span, null);
            return fieldvariable2;
        }
    }

    // Builds a switch: case labels map to the index of their first statement in the flattened list.
    public MethodCall createInvocation(Operand operand, List list, TokenSpan span) throws EvaluationException {
        Type type = operand.getType();
        boolean flag = (type instanceof ClassType) && ((ClassType)type).isEnum();
        boolean flag1 = isStringType(type);
        if (!isIntLike(type) && !flag && !flag1) {
            reportMismatch(typeName(type), stringTable[97], operand.span, span);
            return null;
        }
        List statements = new ArrayList();
        Map map = null;
        Map map1 = null;
        if (flag1)
            map1 = new HashMap();
        else
            map = new HashMap();
        Integer integer = null;
        int i = 0;
        CaseGroup ls;
        for (Iterator iter = list.iterator(); iter.hasNext();) {
            ls = (CaseGroup)iter.next();
            Operand operand1;
            for (Iterator iter1 = ls.labels.iterator(); iter1.hasNext();)
            {
                operand1 = (Operand)iter1.next();
                if (operand1 instanceof DefaultLabel) {
                    if (integer != null) {
                        reportErrorAt(stringTable[100], operand1.span, operand1.span);
                        return null;
                    }
                    integer = Integer.valueOf(i);
                    CodeBlock block;
                    for (Iterator iter2 = ls.statements.iterator(); iter2.hasNext(); statements.add(block)) {
                        block = (CodeBlock)iter2.next();
                        i++;
                    }

                    continue;
                }
                // Enum labels are exempt from the constant check because they are field
                // references, not compile-time constants.
                if (!flag && !operand1.isConstant()) {
                    reportErrorAt(stringTable[96], operand1.span, operand1.span);
                    return null;
                }
                Type type1 = operand1.getType();
                if (!isCompatible(type1, type, operand1)) {
                    if (flag)
                        reportErrorAt(stringTable[99], operand1.span, operand1.span);
                    else
                        reportMismatch(typeName(type), typeName(type1), operand1.span, operand1.span);
                    return null;
                }
                Object o = null;
                ViewBinding value;
                try {
                    // Labels are evaluated now, at build time; an evaluation failure is rethrown
                    // as an unchecked EvalException with an empty message.
                    value = operand1.evaluate();
                } catch (EvaluationException _ex) {
                    throw new EvalException("");
                }
                if (flag1) {
                    String s = value.stringValue();
                    if (map1.containsKey(s)) {
                        reportErrorAt(stringTable[98], operand1.span, operand1.span);
                        return null;
                    }
                    map1.put(s, Integer.valueOf(i));
                } else {
                    // Non-string keys rely on the equals and hashCode of ViewBinding to detect
                    // duplicate labels.
                    if (map.containsKey(value)) {
                        reportErrorAt(stringTable[98], operand1.span, operand1.span);
                        return null;
                    }
                    map.put(value, Integer.valueOf(i));
                }
                CodeBlock block;
                for (Iterator iter3 = ls.statements.iterator(); iter3.hasNext(); statements.add(block)) {
                    block = (CodeBlock)iter3.next();
                    i++;
                }

            }

        }

        MethodCall methodInvocation = new MethodCall(this, operand, statements, map, map1, integer, null);
        return methodInvocation;
    }

}
