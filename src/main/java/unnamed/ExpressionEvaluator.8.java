package unnamed;
import com.sun.jdi.Accessible;
import com.sun.jdi.ClassNotPreparedException;
import com.sun.jdi.ClassType;
import com.sun.jdi.DoubleType;
import com.sun.jdi.Field;
import com.sun.jdi.FloatType;
import com.sun.jdi.InterfaceType;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.LongType;
import com.sun.jdi.Method;
import com.sun.jdi.ObjectCollectedException;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.PrimitiveType;
import com.sun.jdi.PrimitiveValue;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.Type;
import com.sun.jdi.TypeComponent;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.VMOutOfMemoryException;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;

import java.util.ArrayList;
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
    private static Map boxedTypeNames;
    private static Map typeCache2;
    VirtualMachine vm;
    ThreadExecutionState threadState;
    StackFrameInfo evalContext;
    private ObjectReference thisObject;
    private ReferenceType currentType;
    private boolean hasNoContext;
    private boolean isStrict;
    private boolean lenient;
    private SourceLexer errorReporter;
    private boolean ignoreAccess;
    private List candidates;

    private ValueSource applyBinaryOp(ValueSource left,
                                      ValueSource right, String op) throws EvaluationException {
        // After conversion both operands share one kind, so each branch below only tests
        // newOperands[0] and casts newOperands[1] the same way.
        ValueSource[] newOperands = operandValues(left, right);
        // Only the first character is read, so "==" and "!=" are told apart by '=' and '!' alone.
        // The relational cases compare the whole string to choose between the strict and inclusive
        // forms.
        char firstOperator = op.charAt(0);  // The first character selects the operation.
        if (newOperands[0] instanceof LongLiteral) {
            long l1 = LongLiteral.getValue((LongLiteral)newOperands[0]);
            long l2 = LongLiteral.getValue((LongLiteral)newOperands[1]);
            switch (firstOperator) {
                case '+':
                    // Long arithmetic wraps on overflow as in Java: Long.MAX_VALUE + 1 gives
                    // Long.MIN_VALUE.
                    return new LongLiteral(this,l1 + l2);
                case '-':
                    return new LongLiteral(this,l1 - l2);
                case '*':
                    return new LongLiteral(this,l1 * l2);
                case '/':
                    // Integer division and remainder by zero are reported as an evaluation error
                    // here instead of letting the local ArithmeticException escape. Floating-point
                    // branches have no such check and yield Infinity or NaN, matching Java
                    // semantics.
                    if (l2 == 0) {
                        throw new EvaluationException(this,
                                newClassInstance(stringTable[201],
                                        stringTable[199]));
                    }
                    return new LongLiteral(this,l1 / l2);
                case '%':
                    if (l2 == 0) {
                        throw new EvaluationException(this,
                                newClassInstance(stringTable[201],
                                        stringTable[199]));
                    }
                    return new LongLiteral(this,l1 % l2);
                case '=':
                    return new BooleanValue2(this,l1 == l2);
                case '!':
                    return new BooleanValue2(this,l1 != l2);
                case '>':
                    if (op.equals(">")) {
                        return new BooleanValue2(this,l1 > l2);
                    } else {
                        return new BooleanValue2(this,l1 >= l2);
                    }
                case '<':
                    if (op.equals("<")) {
                        return new BooleanValue2(this,l1 < l2);
                    } else {
                        return new BooleanValue2(this,l1 <= l2);
                    }
                case '|':
                    return new LongLiteral(this,l1 | l2);
                case '&':
                    return new LongLiteral(this,l1 & l2);
                case '^':
                    return new LongLiteral(this,l1 ^ l2);
                // Operators not matched here, such as shifts, leave the switch and end at the
                // exception after all branches.
                default:
                    break;
            }
        } else if (newOperands[0] instanceof IntConstant) {
            int i1 = IntConstant.getValue((IntConstant)newOperands[0]);
            int i2 = IntConstant.getValue((IntConstant)newOperands[1]);
            switch (firstOperator) {
                case '+':
                    // Int arithmetic wraps like Java: Integer.MAX_VALUE + 1 gives
                    // Integer.MIN_VALUE.
                    return new IntConstant(this,i1 + i2);
                case '-':
                    return new IntConstant(this,i1 - i2);
                case '*':
                    return new IntConstant(this,i1 * i2);
                case '/':
                    if (i2 == 0) {
                        throw new EvaluationException(this,
                                newClassInstance(stringTable[201],
                                        stringTable[199]));
                    }
                    return new IntConstant(this,i1 / i2);
                case '%':
                    if (i2 == 0) {
                        throw new EvaluationException(this,
                                newClassInstance(stringTable[201],
                                        stringTable[199]));
                    }
                    return new IntConstant(this,i1 % i2);
                case '=':
                    return new BooleanValue2(this,i1 == i2);
                case '!':
                    return new BooleanValue2(this,i1 != i2);
                case '>':
                    if (op.equals(">")) {
                        return new BooleanValue2(this,i1 > i2);
                    } else {
                        return new BooleanValue2(this,i1 >= i2);
                    }
                case '<':
                    if (op.equals("<")) {
                        return new BooleanValue2(this,i1 < i2);
                    } else {
                        return new BooleanValue2(this,i1 <= i2);
                    }
                case '|':
                    return new IntConstant(this,i1 | i2);
                case '&':
                    return new IntConstant(this,i1 & i2);
                case '^':
                    return new IntConstant(this,i1 ^ i2);
                default:
                    break;
            }
        } else if (newOperands[0] instanceof DoubleLiteral) {
            double d1 = DoubleLiteral.getValue((DoubleLiteral)newOperands[0]);
            double d2 = DoubleLiteral.getValue((DoubleLiteral)newOperands[1]);
            // The floating-point branches have no '|', '&' or '^' case, so those operators on
            // double or float operands reach the final exception.
            switch (firstOperator) {
                case '+':
                    return new DoubleLiteral(this,d1 + d2);
                case '-':
                    return new DoubleLiteral(this,d1 - d2);
                case '*':
                    return new DoubleLiteral(this,d1 * d2);
                case '/':
                    return new DoubleLiteral(this,d1 / d2);
                case '%':
                    return new DoubleLiteral(this,d1 % d2);
                case '=':
                    return new BooleanValue2(this,d1 == d2);
                case '!':
                    return new BooleanValue2(this,d1 != d2);
                case '>':
                    if (op.equals(">")) {
                        return new BooleanValue2(this,d1 > d2);
                    } else {
                        return new BooleanValue2(this,d1 >= d2);
                    }
                case '<':
                    if (op.equals("<")) {
                        return new BooleanValue2(this,d1 < d2);
                    } else {
                        return new BooleanValue2(this,d1 <= d2);
                    }
                default:
                    break;
            }
        } else { // New operand is Float.
            float f1 = FloatValue2.getValue((FloatValue2)newOperands[0]);
            float f2 = FloatValue2.getValue((FloatValue2)newOperands[1]);
            switch (firstOperator) {
                case '+':
                    return new FloatValue2(this,f1 + f2);
                case '-':
                    return new FloatValue2(this,f1 - f2);
                case '*':
                    return new FloatValue2(this,f1 * f2);
                case '/':
                    return new FloatValue2(this,f1 / f2);
                case '%':
                    return new FloatValue2(this,f1 % f2);
                case '=':
                    return new BooleanValue2(this,f1 == f2);
                case '!':
                    return new BooleanValue2(this,f1 != f2);
                case '>':
                    if (op.equals(">")) {
                        return new BooleanValue2(this,f1 > f2);
                    } else {
                        return new BooleanValue2(this,f1 >= f2);
                    }
                case '<':
                    if (op.equals("<")) {
                        return new BooleanValue2(this,f1 < f2);
                    } else {
                        return new BooleanValue2(this,f1 <= f2);
                    }
                default:
                    break;

            }
        }
        // Reached only when the operator is unsupported for the operand kind.
        throw new RuntimeEvaluationException(stringTable[200]);
    }

    /*
    Promotes the operand types of a binary numeric operation. Returns null
    when either type is null, otherwise the first unboxed type that is
    double, float or long (the first operand checked before the second),
    and the first operand's unboxed type when neither is one of these.
    */
    private PrimitiveType promoteType(Type t, Type t2) {
        if (t == null) return null;
        if (t2== null) return null;
        PrimitiveType pt1 = unboxedPrimitiveType(t);
        PrimitiveType pt2 = unboxedPrimitiveType(t2);

        // Checks run from widest to narrowest (double, float, long), so the wider operand always
        // wins: int with long gives long, long with float gives float, and anything with double
        // gives double. Byte, short, char and int pairs fall through and return the first
        // operand's type.
        if (pt1 instanceof DoubleType) {
            return pt1;
        } else if (pt2 instanceof DoubleType) {
            return pt2;
        } else if (pt1 instanceof FloatType) {
            return pt1;
        } else if (pt2 instanceof FloatType) {
            return pt2;
        } else if (pt1 instanceof LongType) {
            return pt1;
        } else if (pt2 instanceof LongType) {
            return pt2;
        } else {
            return pt1;
        }
    }

    private ValueSource[] operandValues(ValueSource lv,
                                     ValueSource rv) {
        // Both operands are converted to the widest kind that either one holds, in the same
        // double, float, long order as promoteType. This is what lets applyBinaryOp inspect only
        // the first operand's class. Both arguments must be TypeTreeNode instances or the casts
        // throw.
        if (lv instanceof DoubleLiteral
                || rv instanceof DoubleLiteral) {
            return new ValueSource[]{((TypeTreeNode) lv).createCollection(),
                    ((TypeTreeNode) rv).createCollection()};
        } else if (lv instanceof FloatValue2
                || rv instanceof FloatValue2) {
            return new ValueSource[]{((TypeTreeNode) lv).createArray(),
                    ((TypeTreeNode) rv).createArray()};

        } else if (lv instanceof LongLiteral
                || rv instanceof LongLiteral) {
            return new ValueSource[]{((TypeTreeNode) lv).createPrimitive(),
                    ((TypeTreeNode) rv).createPrimitive()};
        } else {
            return new ValueSource[]{((TypeTreeNode) lv).createClass(),
                    ((TypeTreeNode) rv).createClass()};
        }
    }

    private Type primitiveOf(Type type) {  // Wrapper Class -> Primitive
        // A name with no boxed mapping is returned unchanged, so non-wrapper types pass through.
        String primitiveClassName = getBoxed(safeTypeName(type));
        if (primitiveClassName == null) {
            return type;
        } else {
            return primitiveTypeNamed(primitiveClassName);
        }
    }

    /**
     * Unwraps a boxed primitive held by the given value. Throws when the
     * value holds nothing; returns the value itself when it holds no boxed
     * primitive.
     */
    private ValueSource unwrapValue(ValueSource v) throws EvaluationException {
        // A value holding nothing cannot be unboxed or used in arithmetic, so this is raised as an
        // evaluation error rather than returned.
        if (v.getValue() == null) {
            throw new EvaluationException(this, newDefaultObject());
        }
        if (!(v instanceof ArrayHolder)) {
            return v;
        }
        // Only ArrayHolder values can carry a boxed primitive. If the held object is not a known
        // wrapper class, the original value is returned untouched.
        PrimitiveValue pv = unboxPrimitive(ArrayHolder.getValue((ArrayHolder) v));

        if (pv == null) {
            return v;
        }
        return wrapPrimitive(pv);
    }

    private PrimitiveValue unboxPrimitive(Value value) throws EvaluationException{
        if (value == null)
            return null;

        Type type = getValueType(value);
        // Only class types can be wrapper classes. Arrays, interfaces and primitives give null,
        // which means "not boxed".
        if (!(type instanceof ClassType))
            return null;

        String objectTypeName = typeSignature(type);

        String primitiveTypeName = boxedToPrimitiveName(objectTypeName);
        // A null name means the class is not a wrapper, so there is nothing to unbox.
        if (primitiveTypeName == null)
            return null;
        String boxedTypeName = primitiveToBoxedName(objectTypeName);
        // The unboxing method is looked up on the wrapper class and invoked in the target VM, so
        // this can run remote code on the current thread.
        Method m = findConcreteMethod((ClassType) type, primitiveTypeName, boxedTypeName);

        return (PrimitiveValue) invokeMethod3(m, allowedTypes, (ObjectReference) value, false);
    }

    /*
    Return a corresponding object type for the given primitive type.
    */
    private Type findReferenceType(Type t) {
        if (t == null)
            return null;

        String typeName = safeTypeName(t, null);

        // Every failure to map falls back to the original type: no name, no boxed counterpart, or
        // a wrapper class not loaded in the target VM.
        if (typeName == null) {
            return t;
        }

        String objectTypeName = primitiveSignatureName(typeName);

        if (objectTypeName == null) {
            return t;
        }

        ReferenceType refType = findType(objectTypeName, null);
        if (refType == null) {
            return t;
        } else {
            return refType;
        }
    }

    private void reportError(String message, TokenSpan loc, boolean
                             stacksOnly ) {
        errorReporter.reportTokenError(message, loc, stacksOnly, false);
    }

    private void reportErrorAt(String message, TokenSpan node, TokenSpan fallback) {
        TokenSpan displayNode = node;
        if (displayNode == null) {
            displayNode= fallback;
        }
        errorReporter.reportTokenError(message, displayNode, false, false);
    }

    /*
    Compares objects that may be remote JDI mirrors while the target VM may
    no longer be in a valid or stable state. Reports an error and returns
    false when the result cannot be determined.
    */
    public boolean equalsSafely(Object o1, Object o2, TokenSpan node) {
        try {
            return o1.equals(o2);
        } catch (ObjectCollectedException o) {
            reportError(stringTable[182], node, false);
        } catch (VMDisconnectedException v) {
            reportError(stringTable[45], node, false);
        } catch (VMOutOfMemoryException vm) {
            reportError(stringTable[46], node, false);
        }
        return false;
    }

    /*
    Compares objects that may be remote JDI mirrors while the target VM may
    no longer be in a valid or stable state. Whenever the result cannot be
    determined, an EvaluationException is thrown.
    */
    public boolean equalsOrThrow(Object o1, Object o2)
    throws EvaluationException {
        try {
            return o1.equals(o2);
        } catch (ObjectCollectedException o) {
            throw new EvaluationException(this,
                    stringTable[182]);
        } catch (VMDisconnectedException v) {
            throw new EvaluationException(this,
                    stringTable[45]);
        } catch (VMOutOfMemoryException vm) {
            throw new EvaluationException(this,
                    stringTable[79]);
        }
    }


    private boolean isAccessible(Accessible a, ReferenceType refType,
                                  ReferenceType frameType, TokenSpan ErrSpan,
                                  boolean report_error) {
        // Access checks are skipped only when errors would be reported and access checking is
        // turned off. Silent checks always evaluate the rules.
        if (report_error && ignoreAccess)
            return true;
        if (a.isPublic())
            return true;

        ReferenceType declaringType;
        // Members report their declaring type; a type itself is judged by its enclosing type,
        // which is null for a top-level type.
        if (a instanceof TypeComponent) {
            declaringType = declaringTypeOf ((TypeComponent) a, ErrSpan);
        } else {
            declaringType = getEnclosingType((ReferenceType) a);
        }
        return checkAccess(a, declaringType, refType, frameType, ErrSpan, report_error);
    }


    private boolean checkAccess(Accessible a, ReferenceType declaringType, ReferenceType refType,
                                  ReferenceType frameType, TokenSpan ErrSpan, boolean report_error){
        // Private access is allowed only from code in the same top-level class, which covers
        // nested and enclosing classes.
        if (a.isPrivate()) {
            if (declaringType == null) {
                reportError (stringTable[208] +
                        describeMember (a) + stringTable[250],
                         ErrSpan, false);
                return false;
            }
          
            if (!isSameTopLevelClass(declaringType, frameType, ErrSpan)) {
                if (report_error)
                    reportErrorAt(describeMember(a) + stringTable[249] +typeName(declaringType),ErrSpan,ErrSpan);
                return false;
            }
             
        } else {
            String s1, s2;
            // For a top-level type the package is taken from the type's own name.
            if (declaringType == null) {
                s1 = packageName((Type) a, ErrSpan);
            } else {
                s1 = packageName(declaringType, ErrSpan);
            }
            s2 = packageName(frameType, ErrSpan);

            // Same package grants access to package-private and protected members alike.
            if (s1.equals(s2)) {
                return true;
            }
        
            if (a.isPackagePrivate()) {
                if (report_error)
                    reportErrorAt(describeMember (a) + stringTable[253] +
                                  (declaringType == null? s1:(typeName(declaringType))) + stringTable[248],ErrSpan,ErrSpan);
                return false;
            }
           
            if (declaringType == null) {
                reportErrorAt(stringTable[208] +
                       describeMember (a) + stringTable[251],ErrSpan,ErrSpan);
                return false;
            }
           
            // Protected access from another package: walk outward through the frame's enclosing
            // types. Access is allowed when one of them is a supertype of the accessed reference
            // type and a subtype of the declaring type.
            for (ReferenceType t1 = frameType; t1 != null; t1 = getEnclosingType(t1)) {
           
                if (isSubclassOf(t1, refType, ErrSpan) &&
                    isSubclassOf(declaringType, t1, ErrSpan)) {
                    return true;
                }
            }

            if (report_error)
                reportErrorAt(describeMember (a) + stringTable[252] +
                              typeName(declaringType),ErrSpan,ErrSpan);
            return false;
        }
        return true;
    }

    private String describeMember (Accessible a) {
        if (a instanceof Field) {
            return describeComponent ((TypeComponent) a);
        } else if (a instanceof Method) {
            Method m = (Method) a;
            StringBuilder sb = new
                StringBuilder (describeComponent((TypeComponent) m) + "(");
            List args = m.argumentTypeNames();
            boolean first = true;
            for (Iterator i = args.iterator(); i.hasNext();) {
                String tn = (String) i.next();
                if (!first) sb.append(',');
                first = false;
                sb.append(tn);
            }
            sb.append(')');
            return sb.toString();
        }
        return
            typeName((ReferenceType)a);
    }

    private String packageName (Type t,  TokenSpan treeNode){
        // The default package gives "": for "Foo" the result is "", for "a.b.Foo" it is "a.b".
        String pkgname = "";
        if (t != null) {
            String className = typeName(t, treeNode);
            int idx = className.lastIndexOf('.');
            if (idx >= 0) {
                pkgname = className.substring(0, idx);
            }
        }

        return pkgname;
    }

    public boolean isSameTopLevelClass(Type c1, Type c2, TokenSpan errorSpan) {
        // When equality cannot be determined, that path has already reported an error and returns
        // false, so the name comparison below still runs.
        if (equalsSafely(c1, c2, errorSpan))
            return true;

        String s1, s2;
        s1 = typeName(c1, errorSpan);
        s2 = typeName(c2, errorSpan);

        // Strip nested-class suffixes.
        int idx1 = s1.indexOf('$');
        if (idx1 > 0)
            s1 = s1.substring(0, idx1);

        int idx2 = s2.indexOf('$');
        if (idx2 > 0)
            s2 = s2.substring(0, idx2);

        return s1.equals(s2);
    }

    private List getInterfaces(ClassType clazz, TokenSpan treeNode) {
        try {
                return clazz.interfaces();
        } catch (ClassNotPreparedException c) {
            reportError(stringTable[141], treeNode, true);
        } catch (ObjectCollectedException o) {
            reportError(stringTable[47], treeNode, true);
        } catch (VMDisconnectedException v) {
            reportError(stringTable[45], treeNode, false);
        } catch (VMOutOfMemoryException vm) {
            reportError(stringTable[46], treeNode, false);
        }
        // On any listed failure an error is reported and an empty list is returned, so callers see
        // "no interfaces" instead of an exception.
        return new ArrayList(0);
    }

    private List getSuperinterfaces(InterfaceType iface, TokenSpan treeNode) {
        try {
            return iface.superinterfaces();
        } catch (ClassNotPreparedException c) {
            reportError(stringTable[141], treeNode, true);
        } catch (ObjectCollectedException o) {
            reportError(stringTable[47], treeNode, true);
        } catch (VMDisconnectedException v) {
            reportError(stringTable[45], treeNode, false);
        } catch (VMOutOfMemoryException vm) {
            reportError(stringTable[46], treeNode, false);
        }
        return new ArrayList(0);
    }

    private Set allSuperinterfaces (InterfaceType iface, TokenSpan treeNode) {
        Set superInterfaces = new HashSet();
        List workList = new ArrayList();
        workList.add(iface);
        // The work list grows while it is iterated, giving a breadth-first walk. The set's add
        // result keeps each interface from being queued twice, so diamond-shaped hierarchies
        // terminate.
        for (int i = 0; i < workList.size(); i++) {
            InterfaceType curIface = (InterfaceType) workList.get(i);
            for (Object superIface : getSuperinterfaces(curIface, treeNode)) {
                if (superInterfaces.add(superIface)) {
                    workList.add(superIface);
                }
            }
        }
        return superInterfaces;
    }

    private List superclassChain (ReferenceType cl, TokenSpan treeNode) {
        List anc = new ArrayList();
        // Non-class types, meaning interfaces and arrays, get a one-entry chain holding the type
        // looked up by stringTable[32] rather than their own type.
        if (!(cl instanceof ClassType)) {
            anc.add((ClassType) findType(stringTable[32],null));
            return anc;
        }

        ClassType t = (ClassType) cl;
        // The chain starts with the class itself and ends when superclassOf returns null.
        while (t != null) {
            anc.add(t);
            t = superclassOf(t, treeNode);
        }
        return anc;
    }

    private void reportMismatch(String op,
                                String promoteResult, TokenSpan lTree, TokenSpan rTree) {
        TokenSpan errTree;

        // The error points at the left operand when one exists, otherwise at the right.
        if (lTree == null)
            errTree = rTree;
        else
            errTree = lTree;

        reportError (stringTable[24] + op + stringTable[25] + promoteResult + stringTable[26],errTree, false);
    }

    public Type localVariableType(LocalVariable lv) {
        // When the variable's type cannot be resolved directly, it is looked up by its declared
        // type name. The result may still be null if that type is not loaded.
        Type t = JdiSafe.getVariableType(lv);
        if (t != null) {
            return t;
        }

        String typeName = JdiSafe.getVariableTypeName(lv);
        if (typeName == null)
            return null;
        else
            return findType(typeName, null);
    }

    public Type fieldType(Field f) {
        Type t = JdiSafe.getFieldType(f);
        if (t != null) {
            return t;
        }

        String typeName = JdiSafe.getFieldTypeName(f);
        if (typeName == null)
            return null;
        else
            return findType(typeName, null);
    }

    final void checkName(String name) throws EvaluationException {
        // A null name is accepted and ignored.
        if (name == null) {
            return;
        }
        ThreadReference thread = currentThread();
        threadState.reportName(name, thread);
    }


    /*
    Converts an encoded string constant to chars; a constant shorter than
    two characters is also XORed with 0x54.
    */
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        // Only single-character constants get this extra XOR; longer ones are returned as plain
        // chars.
        if (chars.length < 2) {
            chars[0] ^= 0x54;
        }
        return chars;
    }

    /*
    Decodes an encoded char array in place with a five-value XOR key and
    returns the interned String.
    */
    private static String fromXorChars(char[] chars) {
        // The key cycles every five characters by position. The same call both encodes and
        // decodes, because XOR undoes itself.
        for (int i = 0, n = chars.length; i < n; i++) {
            switch (i%5) {
                case 0: chars[i] ^= 0x11; break;
                case 1: chars[i] ^= 0x56; break;
                case 2: chars[i] ^= 0x41; break;
                case 3: chars[i] ^= 0x49; break;
                default: chars[i] ^= 0x54;
            }
        }
        // The result is interned, so equal decoded strings share one instance.
        return new String(chars).intern();
    }
}
