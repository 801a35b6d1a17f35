package unnamed;
import com.sun.jdi.ArrayReference;
import com.sun.jdi.ArrayType;
import com.sun.jdi.BooleanType;
import com.sun.jdi.ByteType;
import com.sun.jdi.CharType;
import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.ClassNotPreparedException;
import com.sun.jdi.ClassObjectReference;
import com.sun.jdi.ClassType;
import com.sun.jdi.DoubleType;
import com.sun.jdi.FloatType;
import com.sun.jdi.IncompatibleThreadStateException;
import com.sun.jdi.IntegerType;
import com.sun.jdi.InterfaceType;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.InvocationException;
import com.sun.jdi.LongType;
import com.sun.jdi.Method;
import com.sun.jdi.ObjectCollectedException;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.PrimitiveType;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.ShortType;
import com.sun.jdi.StringReference;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.Type;
import com.sun.jdi.TypeComponent;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.VMOutOfMemoryException;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;
import com.sun.jdi.VoidType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ExpressionEvaluator {
    private static Map typeCache;

    private static Map methodCache;

    private static PrimitiveBoxer fieldFilter;

    private static PrimitiveBoxer methodFilter;

    static List allowedTypes;

    private static List cachedTypes;

    private String contextName;

    VirtualMachine vm;

    DebugSession threadState;

    StackFrameInfo evalContext;

    private ObjectReference thisObject;

    private ReferenceType currentType;

    private boolean hasNoContext;

    private boolean loadClasses;

    private boolean isStrict;

    private List candidates;

    SourceInfo cancelToken;

    private Map defaultValues;

    private ThreadReference evalThread;

    private String errorMessage;

    private Type componentType(ArrayType type, TokenSpan span) {
        try {
            return type.componentType();
        } catch (ClassNotLoadedException e) {
            if (loadClasses) {
                findType(type.componentTypeName(), span);
                try {
                    return type.componentType();
                } catch (ClassNotLoadedException e2) {
                    reportError(STRINGS[190] + e2.className() + STRINGS[92], span, false);
                }
            }
            reportError(STRINGS[190] + e.className() + STRINGS[92], span, false);
        } catch (ObjectCollectedException e) {
            reportError(STRINGS[189], span, true);
        } catch (VMDisconnectedException e) {
            reportError(STRINGS[45], span, false);
        } catch (VMOutOfMemoryException e) {
            reportError(STRINGS[46], span, false);
        }
        return null;
    }

    private ClassType superclassOf(ClassType clazz, TokenSpan span) {
        try {
            return clazz.superclass();
        } catch (ObjectCollectedException e) {
            reportError(STRINGS[47], span, true);
        } catch (VMDisconnectedException e) {
            reportError(STRINGS[45], span, false);
        } catch (VMOutOfMemoryException e) {
            reportError(STRINGS[46], span, false);
        }
        return null;
    }

    private ValueSource convertPrimitive(ValueSource source, PrimitiveType type) {
        if (source.getType().equals(type)) {
            return source;
        }
        TypeTreeNode cast = (TypeTreeNode) source;
        if (type instanceof ByteType) {
            return cast.createMethod();
        }
        if (type instanceof ShortType) {
            return cast.createInterface();
        }
        if (type instanceof IntegerType) {
            return cast.createClass();
        }
        if (type instanceof LongType) {
            return cast.createPrimitive();
        }
        if (type instanceof CharType) {
            return cast.createField();
        }
        if (type instanceof FloatType) {
            return cast.createArray();
        }
        if (type instanceof DoubleType) {
            return cast.createCollection();
        }
        return null;
    }

    private boolean isAssignableFrom(Type left, Type right, boolean needsRank, TokenSpan span) {
        if (right == null) {
            return left instanceof ReferenceType;
        }
        String leftName = safeTypeName(left, span);
        if (leftName == null) {
            return false;
        }
        String rightName = safeTypeName(right, span);
        if (rightName == null) {
            return false;
        }
        if (leftName.equals(rightName)) {
            return true;
        }
        if (left instanceof PrimitiveType && right instanceof PrimitiveType) {
            if ((left instanceof BooleanType) || (right instanceof BooleanType)) {
                return false;
            }
            if (!needsRank) {
                return true;
            }
            return primitiveRank((PrimitiveType) right) >= primitiveRank((PrimitiveType) left);
        }
        if (left instanceof ReferenceType && right instanceof ReferenceType) {
            return isSubclassOf((ReferenceType) left, (ReferenceType) right, span);
        }
        return false;
    }

    private boolean isSubclassOf(Type parent, Type child, TokenSpan span) {
        Type left = parent;
        Type right = child;
        if (left instanceof VoidType || right instanceof VoidType) {
            return false;
        }
        if (left instanceof PrimitiveType && right instanceof PrimitiveType) {
            return primitiveRank((PrimitiveType) left) < primitiveRank((PrimitiveType) right);
        }
        if (left instanceof PrimitiveType || right instanceof PrimitiveType) {
            return false;
        }
        if (right == null) {
            return left != null;
        }
        if (left instanceof ArrayType && right instanceof ArrayType) {
            left = componentType((ArrayType) left, span);
            right = componentType((ArrayType) right, span);
            if (left instanceof ArrayType == right instanceof ArrayType) {
                return isSubclassOf(left, right, span);
            }
        }
        if (left instanceof ArrayType) {
            return false;
        }
        if (right instanceof ArrayType) {
            String leftName = typeName(left, span);
            if ((left instanceof ClassType) && leftName.equals(STRINGS[32])) {
                return true;
            }
            if ((left instanceof InterfaceType) && (leftName.equals(STRINGS[31]) || leftName.equals(STRINGS[33]))) {
                return true;
            }
            return false;
        }
        if (right instanceof InterfaceType) {
            if (left instanceof InterfaceType) {
                return extendsInterface((InterfaceType) left, (InterfaceType) right);
            }
            return typeName(left, span).equals(STRINGS[32]);
        }
        if (left instanceof ClassType) {
            ClassType current = (ClassType) right;
            while (current != null && !current.equals(left)) {
                current = superclassOf(current, span);
                if (cancelToken.isCancelled()) {
                    reportError(STRINGS[44], null, false);
                    return false;
                }
            }
            return current != null;
        }
        return classImplements((ClassType) right, (InterfaceType) left, span);
    }

    public boolean extendsInterface(InterfaceType base, InterfaceType candidate) {
        Object error = null;
        List level = null;
        try {
            Set visited = new HashSet();
            level = candidate.superinterfaces();
            // Walk the superinterface hierarchy one level at a time
            while (level.size() > 0) {
                if (level.contains(base)) {
                    return true;
                }
                visited.addAll(level);
                List next = new ArrayList();
                Iterator iter = level.iterator();
                while (iter.hasNext()) {
                    InterfaceType type = (InterfaceType) iter.next();
                    List supers = type.superinterfaces();
                    Iterator it2 = supers.iterator();
                    while (it2.hasNext()) {
                        ReferenceType super2 = (ReferenceType) it2.next();
                        if (visited.contains(super2)) {
                            continue;
                        }
                        next.add(super2);
                    }
                }
                level = next;
                if (cancelToken.isCancelled()) {
                    reportError(STRINGS[44], null, false);
                    return false;
                }
            }
        } catch (ClassNotPreparedException e) {
            reportError(STRINGS[141], null, true);
            return false;
        } catch (ObjectCollectedException e) {
            reportError(STRINGS[47], null, true);
            return false;
        } catch (VMDisconnectedException e) {
            reportError(STRINGS[45], null, false);
            return false;
        } catch (VMOutOfMemoryException e) {
            reportError(STRINGS[46], null, false);
            return false;
        }
        return level.contains(base);
    }

    private boolean implementsInterface(Type left, Type right, TokenSpan span) {
        if (!(left instanceof ClassType)) {
            return false;
        }
        if (!(right instanceof InterfaceType)) {
            return false;
        }
        return classImplements((ClassType) left, (InterfaceType) right, span);
    }

    private boolean classImplements(ClassType clazz, InterfaceType iface, TokenSpan span) {
        Object error = null;
        try {
            return clazz.allInterfaces().contains(iface);
        } catch (ClassNotPreparedException e) {
            reportError(STRINGS[141], span, true);
        } catch (ObjectCollectedException e) {
            reportError(STRINGS[47], span, true);
        } catch (VMDisconnectedException e) {
            reportError(STRINGS[45], span, false);
        } catch (VMOutOfMemoryException e) {
            reportError(STRINGS[46], span, false);
        }
        return false;
    }

    private Set getAllInterfaces(ReferenceType type, TokenSpan span) {
        if (type instanceof InterfaceType) {
            return allSuperinterfaces((InterfaceType) type, span);
        }
        Set fields = new HashSet();
        if (type instanceof ArrayType) {
            ReferenceType cloneable = findType(STRINGS[31], span);
            ReferenceType serializable = findType(STRINGS[33], span);
            if (cloneable instanceof InterfaceType) {
                fields.add(cloneable);
            }
            if (serializable instanceof InterfaceType) {
                fields.add(serializable);
            }
            return fields;
        }
        try {
            fields.addAll(((ClassType) type).allInterfaces());
        } catch (ClassNotPreparedException e) {
            reportError(STRINGS[141], span, true);
            return Collections.emptySet();
        } catch (ObjectCollectedException e) {
            reportError(STRINGS[47], span, true);
            return Collections.emptySet();
        } catch (VMDisconnectedException e) {
            reportError(STRINGS[45], span, false);
            return Collections.emptySet();
        } catch (VMOutOfMemoryException e) {
            reportError(STRINGS[46], span, false);
            return Collections.emptySet();
        }
        return fields;
    }

    private boolean isCompatible(Type left, Type right, LazyValueProvider inter) {
        boolean autoboxed = false;
        boolean unboxed = false;
        Type target = left;
        if (target instanceof VoidType) {
            return false;
        }
        if (target instanceof ReferenceType && right instanceof PrimitiveType) {
            target = primitiveOf(target);
            unboxed = true;
        } else if (target instanceof PrimitiveType && right instanceof ReferenceType) {
            target = findReferenceType(target);
            autoboxed = true;
        }
        if (right.equals(target)) {
            return true;
        }
        if (right instanceof PrimitiveType != target instanceof PrimitiveType) {
            return false;
        }
        if (right instanceof PrimitiveType) {
            if ((right instanceof BooleanType) != (target instanceof BooleanType)) {
                return false;
            }
            boolean isOk = primitiveRank((PrimitiveType) target) > primitiveRank((PrimitiveType) right);
            if (!isOk && !unboxed && inter != null && inter.isAvailable() && isNarrowIntegral(right) && isSmallIntegral(target)) {
                try {
                    TypeTreeNode converted = (TypeTreeNode) inter.getValue();
                    return isCompatibleType(converted.createClass().getJdiType(), right);
                } catch (EvaluationException e) {
                    throw new EvalException("");
                }
            }
            return isOk;
        }
        boolean isSub = isSubclassOf(right, target, null);
        if (!isSub && autoboxed && inter != null && inter.isAvailable() && isNarrowIntegral(right) && isSmallIntegral(left)) {
            try {
                TypeTreeNode converted = (TypeTreeNode) inter.getValue();
                return isCompatibleType(converted.createClass().getJdiType(), right);
            } catch (EvaluationException e) {
                throw new EvalException("");
            }
        }
        return isSub;
    }

    private boolean isCompatibleType(Type left, Type right) {
        Type target = left;
        if (right instanceof PrimitiveType && !(target instanceof PrimitiveType)) {
            target = primitiveOf(target);
        } else if (!(right instanceof PrimitiveType) && target instanceof PrimitiveType) {
            target = findReferenceType(target);
        }
        if (right instanceof PrimitiveType) {
            if (!(target instanceof PrimitiveType)) {
                return false;
            }
            return (target instanceof BooleanType) == (right instanceof BooleanType);
        }
        if (target == null || target.equals(right)) {
            return true;
        }
        if (right == null) {
            return false;
        }
        ReferenceType targetRef = (ReferenceType) target;
        ReferenceType rightRef = (ReferenceType) right;
        if (target instanceof ClassType) {
            if (right instanceof ClassType) {
                return isSubclassOf(target, right, null) || isSubclassOf(right, target, null);
            }
            if (right instanceof InterfaceType) {
                return !targetRef.isFinal() || classImplements((ClassType) target, (InterfaceType) right, (TokenSpan) null);
            }
            return safeTypeName(target).equals(STRINGS[32]);
        }
        if (target instanceof InterfaceType) {
            if (right instanceof ArrayType) {
                String name = safeTypeName(target);
                return name.equals(STRINGS[31]) || name.equals(STRINGS[33]);
            }
            if (!rightRef.isFinal()) {
                return true;
            }
            if (right instanceof ClassType) {
                return classImplements((ClassType) right, (InterfaceType) target, (TokenSpan) null);
            }
            return extendsInterface((InterfaceType) target, (InterfaceType) right);
        }
        if (right instanceof ClassType) {
            return safeTypeName(right).equals(STRINGS[32]);
        }
        if (right instanceof InterfaceType) {
            String name = safeTypeName(target);
            return name.equals(STRINGS[31]) || name.equals(STRINGS[33]);
        }
        Type lcomp = componentType((ArrayType) target, (TokenSpan) null);
        Type rcomp = componentType((ArrayType) right, (TokenSpan) null);
        if (lcomp instanceof PrimitiveType != rcomp instanceof PrimitiveType) {
            return false;
        }
        if (lcomp instanceof PrimitiveType) {
            return lcomp.equals(rcomp);
        }
        return isCompatibleType(lcomp, rcomp);
    }

    private Value getDefaultValue(String sig) {
        if (defaultValues == null) {
            defaultValues = new HashMap();
            defaultValues.put(STRINGS[62], vm.mirrorOf((byte) 0));
            defaultValues.put(STRINGS[108], vm.mirrorOf('\u0000'));
            defaultValues.put(STRINGS[66], vm.mirrorOf(0.0d));
            defaultValues.put(STRINGS[67], vm.mirrorOf(0.0f));
            defaultValues.put(STRINGS[101], vm.mirrorOf(0));
            defaultValues.put(STRINGS[107], vm.mirrorOf(0L));
            defaultValues.put(STRINGS[61], vm.mirrorOf((short) 0));
            defaultValues.put(STRINGS[68], vm.mirrorOf(false));
        }
        return (Value) defaultValues.get(sig);
    }

    public PrimitiveType getDefaultType(String sig) {
        return (PrimitiveType) getDefaultValue(sig).type();
    }

    private String getStringValue(StringReference mirror) throws EvaluationException {
        try {
            return mirror.value();
        } catch (ObjectCollectedException e) {
            throw new EvaluationException(this, "");
        } catch (VMDisconnectedException e) {
            throw new EvaluationException(this, STRINGS[45]);
        } catch (VMOutOfMemoryException e) {
            throw new EvaluationException(this, STRINGS[79]);
        }
    }

    public int getSuspendCount(ThreadReference thread, TokenSpan span) {
        try {
            return thread.suspendCount();
        } catch (ObjectCollectedException e) {
            reportError(STRINGS[47], span, true);
        } catch (VMDisconnectedException e) {
            reportError(STRINGS[45], span, false);
        } catch (VMOutOfMemoryException e) {
            reportError(STRINGS[46], span, false);
        }
        return 0;
    }

    public ThreadReference currentThread() throws EvaluationException {
        if (errorMessage != null) {
            throw new EvaluationException(this, errorMessage);
        }
        if (evalThread != null) {
            return evalThread;
        }
        evalThread = evalContext.getThread();
        int debugeeCount = getSuspendCount(evalThread, null);
        if (debugeeCount != 1) {
            if (debugeeCount == 0) {
                errorMessage = STRINGS[194];
            } else {
                errorMessage = STRINGS[192] + debugeeCount + STRINGS[193];
            }
        } else {
            try {
                // Every other thread must be running
                for (ThreadReference thread : vm.allThreads()) {
                    if (!thread.equals(evalThread) && getSuspendCount(thread, null) != 0) {
                        errorMessage = STRINGS[191];
                        break;
                    }
                }
            } catch (VMDisconnectedException e) {
                errorMessage = STRINGS[45];
            } catch (VMOutOfMemoryException e) {
                errorMessage = STRINGS[79];
            }
        }
        if (errorMessage != null) {
            evalThread = null;
            throw new EvaluationException(this, errorMessage);
        }
        return evalThread;
    }

    private ReferenceType getEnclosingType(ReferenceType child) {
        String childName = safeTypeName((Type) child);
        // 36 is '$', the nested class separator
        int lastDollar = childName.lastIndexOf(36);
        if (lastDollar >= 0) {
            return findType(childName.substring(0, lastDollar), null);
        }
        return null;
    }

    private ReferenceType loadArrayType(String baseName, int dim, TokenSpan span) {
        StringBuilder sb = new StringBuilder();
        sb.append(baseName);
        for (int i = 0; i < dim; i++) {
            sb.append(STRINGS[140]);
        }
        return findType(sb.toString(), span);
    }

    private ReferenceType findType(String tname, TokenSpan span) {
        List types = findClassesByName(tname, span);
        ReferenceType type = null;
        if (types.size() > 0) {
            type = (ReferenceType) types.get(0);
            if (type.isPrepared()) {
                type.fields();
                return type;
            }
        }
        if (type == null && !loadClasses) {
            if (span != null) {
                reportError(STRINGS[87] + tname + STRINGS[210], span, false);
            }
            return null;
        }
        ThreadReference tr;
        try {
            tr = currentThread();
        } catch (EvaluationException e) {
            reportError(e.getMessage(), span, false);
            return null;
        }
        ReferenceType rt = threadState.loadClass(tname, tr);
        if (rt != null) {
            return rt;
        }
        if (span != null) {
            reportError(STRINGS[209] + tname + "\"", span, false);
        }
        return null;
    }

    private List findClassesByName(String name, TokenSpan span) {
        try {
            return vm.classesByName(name);
        } catch (VMDisconnectedException e) {
            reportError(STRINGS[45], span, false);
        } catch (VMOutOfMemoryException e) {
            reportError(STRINGS[46], span, false);
        }
        return Collections.emptyList();
    }

    final ReferenceType loadClassOrFail(String tname) throws EvaluationException {
        List types = findClassesOrFail(tname);
        ReferenceType type = null;
        if (types.size() > 0) {
            type = (ReferenceType) types.get(0);
            if (type.isPrepared()) {
                return type;
            }
        }
        if (type == null && !loadClasses) {
            throw new EvaluationException(this, STRINGS[87] + tname + STRINGS[210]);
        }
        ThreadReference tr = currentThread();
        ReferenceType rt = threadState.loadClass(tname, tr);
        if (rt != null) {
            return rt;
        }
        throw new EvaluationException(this, STRINGS[209] + tname + "\"");
    }

    private List findClassesOrFail(String name) throws EvaluationException {
        try {
            return vm.classesByName(name);
        } catch (VMDisconnectedException e) {
            throw new EvaluationException(this, STRINGS[45]);
        } catch (VMOutOfMemoryException e) {
            throw new EvaluationException(this, STRINGS[79]);
        }
    }

    private ArrayHolder getClassObject(ReferenceType type, TokenSpan span) {
        ClassObjectReference cref = null;
        try {
            cref = type.classObject();
        } catch (ObjectCollectedException e) {
            reportError(STRINGS[47], span, true);
        } catch (VMDisconnectedException e) {
            reportError(STRINGS[45], span, false);
        } catch (VMOutOfMemoryException e) {
            reportError(STRINGS[46], span, false);
        }
        if (cref == null) {
            return null;
        }
        ReferenceType cl = reflectedType(cref, span);
        if (cl == null) {
            return null;
        }
        return new ArrayHolder(this, cref, cl);
    }

    private Type getValueType(Value value) {
        try {
            return value.type();
        } catch (ObjectCollectedException | VMDisconnectedException | VMOutOfMemoryException e) {
            return null;
        }
    }

    private ArrayReference newArray(ArrayType type, int length) throws EvaluationException {
        try {
            return type.newInstance(length);
        } catch (ObjectCollectedException e) {
            throw new EvaluationException(this, "");
        } catch (VMDisconnectedException e) {
            throw new EvaluationException(this, STRINGS[45]);
        } catch (VMOutOfMemoryException e) {
            throw new EvaluationException(this, STRINGS[79]);
        }
    }

    public LazyValueProvider toExpression(MethodRef method) {
        return (LazyValueProvider) resolveName(method, ResolveMode.EXPRESSION);
    }

    private Value invokeTargetMethod(Method method, List args, ObjectReference thisObj, boolean includeInstance) throws EvaluationException {
        if (!method.isConstructor() && !method.isStatic()) {
            if (thisObj == null) {
                throw new EvaluationException(this, newDefaultObject());
            }
        }
        Value ret = null;
        ThreadReference thread = currentThread();
        try {
            try {
                threadState.showStatus(contextName + STRINGS[218]);
                if (method.isConstructor()) {
                    ret = ((ClassType) method.declaringType()).newInstance(thread, method, args, 0);
                } else if (!method.isStatic()) {
                    try {
                        // 2 selects a non-virtual invocation
                        ret = thisObj.invokeMethod(thread, method, args, includeInstance ? 2 : 0);
                    } catch (ClassCastException e) {
                        if (!method.isAbstract() && method.isPublic() && (method.declaringType() instanceof InterfaceType)) {
                            throw new EvaluationException(this, STRINGS[214]);
                        }
                        throw e;
                    } catch (IllegalArgumentException e) {
                        try {
                            Method impl = JdiSafe.findConcreteMethod(method, thisObj);
                            if (impl == null) {
                                throw new EvaluationException(this, STRINGS[211]);
                            }
                            ret = thisObj.invokeMethod(thread, impl, args, includeInstance ? 2 : 0);
                        } catch (ClassCastException e2) {
                            throw new EvaluationException(this, STRINGS[215]);
                        }
                    }
                } else {
                    ReferenceType type = method.declaringType();
                    if (type instanceof ClassType) {
                        ret = ((ClassType) type).invokeMethod(thread, method, args, 0);
                    } else {
                        throw new EvaluationException(this, STRINGS[213]);
                    }
                }
            } catch (InvalidTypeException e3) {
                throw new EvaluationException(this, e3.getMessage());
            } catch (ClassNotLoadedException e4) {
                throw new EvaluationException(this, STRINGS[87] + e4.className() + STRINGS[92]);
            } catch (IncompatibleThreadStateException e5) {
                throw new EvaluationException(this, STRINGS[212]);
            } catch (InvocationException e6) {
                ObjectReference orbj = e6.exception();
                ArrayHolder arh = (ArrayHolder) toMirror(orbj, JdiSafe.getValueType((Value) orbj));
                throw new EvaluationException(this, arh);
            } catch (ObjectCollectedException e7) {
                throw new EvaluationException(this, STRINGS[217] + describeMember((TypeComponent) method) + STRINGS[151]);
            } catch (VMDisconnectedException e8) {
                throw new EvaluationException(this, STRINGS[45]);
            } catch (VMOutOfMemoryException e9) {
                throw new EvaluationException(this, STRINGS[46]);
            } catch (UnsupportedOperationException e10) {
                throw new EvaluationException(this, STRINGS[216]);
            }
        } catch (Throwable th2) {
            try {
                thread.suspend();
                threadState.markSuspended();
            } catch (Throwable th3) {
            }
            threadState.clearStatus();
            throw th2;
        }
        Value value = null;
        try {
            value = ret;
            thread.suspend();
            threadState.markSuspended();
        } catch (Throwable th) {
        }
        threadState.clearStatus();
        return value;
    }

    public MethodCall invokeOnExpression(LazyValueProvider exp, String method, List args, boolean isSuper, TokenSpan trigger, TokenSpan value, TokenSpan closer, TokenSpan op) {
        return invokeMethodOn(method, exp.getType(), exp, args, isSuper, trigger, closer, op, value);
    }

    public MethodCall invokeOnNamed(MethodRef methodName, String method, List args, TokenSpan trigger, TokenSpan value, TokenSpan closer) {
        LazyValueProvider exp = toExpression(methodName);
        if (exp == null) {
            return null;
        }
        return invokeInstanceMethod(exp, method, args, trigger, value, closer);
    }
}
