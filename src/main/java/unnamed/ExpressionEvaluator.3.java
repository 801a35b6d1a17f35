package unnamed;
import com.sun.jdi.ArrayReference;
import com.sun.jdi.ArrayType;
import com.sun.jdi.BooleanType;
import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.ClassType;
import com.sun.jdi.DoubleType;
import com.sun.jdi.FloatType;
import com.sun.jdi.IntegerType;
import com.sun.jdi.InterfaceType;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.ObjectCollectedException;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.PrimitiveType;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.Type;
import com.sun.jdi.VMCannotBeModifiedException;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.VMOutOfMemoryException;
import com.sun.jdi.Value;

import java.util.ArrayList;
import java.util.HashSet;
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
    EvalContext evalContext;
    private ObjectReference thisObject;
    private ReferenceType currentType;
    private boolean hasNoContext;
    private boolean isStrict;
    private boolean lenient;
    private boolean fullMode;
    private int tempCounter;

    // Expands the first resource declaration into explicit declarations, a handler block and a
    // cleanup block, recursing for the remaining resources.
    public CodeBlock compileForEach(CodeBlock body, List catches, CodeBlock finallyBlock, List resources) {
        CodeBlock result = body;
        ReferenceType type = findType(stringTable[103], null);
        if (type == null) {
            return null;
        }
        // Each pass expands only resources.get(0). The remaining resources are expanded by the
        // recursive call on the sublist below, so the first resource ends up outermost and is
        // closed last.
        if (resources != null && resources.size() > 0) {
            List statements = new ArrayList<>();
            Argument resource = (Argument) resources.get(0);
            // Only the first parameter of the resource declaration is used, both for its name and
            // for the span that every generated node reuses.
            String resourceName = Parameter.nameOf((Parameter) Argument.parametersOf(resource).get(0));
            CharBuffer2 resourceSpan = Parameter.spanOf((Parameter) Argument.parametersOf(resource).get(0));
            statements.add(resource);
            // tempCounter is incremented for every temporary, so nested expansions and repeated
            // calls never reuse a temporary name within one evaluator.
            String primaryName = stringTable[160] + tempCounter++;
            CharBuffer2 span = resourceSpan;
            Parameter primaryParam = new Parameter(primaryName, span);
            // The primary temporary starts with a literal built from an empty ArrayHolder. It is
            // compared against that same literal later to tell whether the handler ran.
            primaryParam.setDefaultValue(new LiteralValue(this, new ArrayHolder(this, null, null), span, true));
            List primaryParams = new ArrayList<>();
            primaryParams.add(primaryParam);
            Argument primaryDecl = createArgument(type, primaryParams, span);
            if (primaryDecl == null) {
                return null;
            }
            statements.add(primaryDecl);
            String caughtName = stringTable[158] + tempCounter++;
            Parameter caughtParam = new Parameter(caughtName, span);
            List caughtParams = new ArrayList<>();
            caughtParams.add(caughtParam);
            Argument caughtDecl = createArgument(type, caughtParams, span);
            if (caughtDecl == null) {
                return null;
            }
            List handlerStatements = new ArrayList<>();
            // The handler stores the caught value into the primary temporary before rethrowing it,
            // so the cleanup can see that the body failed.
            Operand assignment = compileAssign(new LocalRef(this, type, primaryName, span, null), span, "=", span,
                    new LocalRef(this, type, caughtName, span, null), span);
            if (assignment == null) {
                return null;
            }
            handlerStatements.add(new ExpressionStatement(this, assignment));
            ThrowStatement rethrow = createInstanceOf(new LocalRef(this, type, caughtName, span, null), span);
            if (rethrow == null) {
                return null;
            }
            handlerStatements.add(rethrow);
            // This condition selects the cleanup branch below. Each branch builds its own resource
            // reference and close call, since one generated node is not shared between two places
            // in the tree.
            BinaryExpression primaryNotNull = compileEquality(new LocalRef(this, type, primaryName, span, null), span,
                    new LiteralValue(this, new ArrayHolder(this, null, null), span, true), span, stringTable[159], span);
            if (primaryNotNull == null) {
                return null;
            }
            Operand resourceRef = toExpression(new NamedReference(resourceName, resourceSpan));
            if (resourceRef == null) {
                return null;
            }
            BinaryExpression resourceNotNull = compileEquality(resourceRef, span,
                    new LiteralValue(this, new ArrayHolder(this, null, null), span, true), span, stringTable[159], span);
            if (resourceNotNull == null) {
                return null;
            }
            Operand closeTarget = toExpression(new NamedReference(resourceName, resourceSpan));
            if (closeTarget == null) {
                return null;
            }
            // cachedTypes is passed as the argument list of the close call.
            MethodCall closeCall = invokeOnExpression(closeTarget, stringTable[156], cachedTypes, false, span, span, span, span);
            if (closeCall == null) {
                return null;
            }
            ConditionalStatement closeIfPresent = createArrayAccess(resourceNotNull, span, new ExpressionStatement(this, closeCall), null);
            if (closeIfPresent == null) {
                return null;
            }
            String suppressedName = stringTable[161] + tempCounter++;
            Parameter suppressedParam = new Parameter(suppressedName, span);
            List suppressedParams = new ArrayList<>();
            suppressedParams.add(suppressedParam);
            Argument suppressedDecl = createArgument(type, suppressedParams, span);
            if (suppressedDecl == null) {
                return null;
            }
            List suppressArgs = new ArrayList<>();
            suppressArgs.add(new LocalRef(this, type, suppressedName, span, null));
            MethodCall suppressCall = invokeOnExpression(new LocalRef(this, type, primaryName, span, null), stringTable[157],
                    suppressArgs, false, span, span, span, span);
            if (suppressCall == null) {
                return null;
            }
            ExpressionStatement suppressStatement = new ExpressionStatement(this, suppressCall);
            ArgumentBinding suppressHandler = new ArgumentBinding(suppressedDecl, suppressStatement);
            List suppressHandlers = new ArrayList<>();
            suppressHandlers.add(suppressHandler);
            // When the body failed, the close is wrapped in its own handler that passes any close
            // failure to stringTable[157] on the primary temporary. The original failure is kept
            // and the close failure is attached to it.
            CodeBlock guardedClose = compileForEach(closeIfPresent, suppressHandlers, null, null);
            if (guardedClose == null) {
                return null;
            }
            Operand plainResourceRef = toExpression(new NamedReference(resourceName, resourceSpan));
            if (plainResourceRef == null) {
                return null;
            }
            BinaryExpression plainNotNull = compileEquality(plainResourceRef, span,
                    new LiteralValue(this, new ArrayHolder(this, null, null), span, true), span, stringTable[159], span);
            if (plainNotNull == null) {
                return null;
            }
            Operand plainCloseTarget = toExpression(new NamedReference(resourceName, resourceSpan));
            if (plainCloseTarget == null) {
                return null;
            }
            MethodCall plainCloseCall = invokeOnExpression(plainCloseTarget, stringTable[156], cachedTypes, false, span, span, span, span);
            if (plainCloseCall == null) {
                return null;
            }
            ConditionalStatement plainClose = createArrayAccess(plainNotNull, span, new ExpressionStatement(this, plainCloseCall), null);
            if (plainClose == null) {
                return null;
            }
            // If the primary temporary is set, the guarded close runs. Otherwise the plain close
            // runs, and a failure from it propagates.
            ConditionalStatement closeResource = createArrayAccess(primaryNotNull, span, guardedClose, plainClose);
            if (closeResource == null) {
                return null;
            }
            Block handler = new Block(this, handlerStatements, true);
            ArgumentBinding catchBinding = new ArgumentBinding(caughtDecl, handler);
            List catchBindings = new ArrayList<>();
            catchBindings.add(catchBinding);
            CodeBlock inner = result;
            if (resources.size() > 1) {
                // Nested resources wrap the body first, so they sit inside this resource's try and
                // are closed before it.
                inner = compileForEach(result, null, null, resources.subList(1, resources.size()));
                if (inner == null) {
                    return null;
                }
            }
            CodeBlock tryBlock = compileForEach(inner, catchBindings, closeResource, null);
            if (tryBlock == null) {
                return null;
            }
            statements.add(tryBlock);
            result = new Block(this, statements, true);
        }
        // Every caller-supplied catch parameter must be the stringTable[103] type or a subclass of
        // it. A try is only built when there is at least one catch or a finally block. A non-empty
        // catches list is required here whenever a finally block is passed, because the loop
        // iterates catches without a null check.
        if (catches != null && catches.size() != 0 || finallyBlock != null) {
            for (ArgumentBinding binding : (List<ArgumentBinding>) catches) {
                Argument argument = ArgumentBinding.argumentOf(binding);
                Type caughtType = Parameter.typeOf((Parameter) Argument.parametersOf(argument).get(0));
                if (!caughtType.equals(type) && !isSubclassOf(type, caughtType, null)) {
                    reportMismatch(typeName(caughtType), stringTable[103], argument.span, null);
                    return null;
                }
            }
            return new ForEachLoop(this, result, catches, finallyBlock);
        }
        return result;
    }

    public Type commonType(Type current, Type candidate, CharBuffer2 span) {
        ReferenceType baseType = findType(stringTable[103], null);
        if (baseType == null) {
            return null;
        }
        // The candidate must be the stringTable[103] type or a subclass of it before it is merged.
        // A null current means this is the first candidate, so it is taken unchanged.
        if (!candidate.equals(baseType) && !isSubclassOf(baseType, candidate, null)) {
            reportMismatch(typeName(candidate), stringTable[103], span, null);
            return null;
        }
        if (current == null) {
            return candidate;
        }
        if (equalsSafely((Object) current, (Object) candidate, span)) {
            return candidate;
        }
        // When one type is a subclass of the other, the wider type wins. Only unrelated types fall
        // through to commonSupertype.
        if (isSubclassOf(current, candidate, span)) {
            return current;
        }
        if (isSubclassOf(candidate, current, span)) {
            return candidate;
        }
        return commonSupertype((ReferenceType) current, (ReferenceType) candidate, span, span);
    }

    private void setArrayElement(ArrayReference array, int index, Value value) throws EvaluationException {
        try {
            Type arrayType = ArrayUtil.getValueType((Value) array);
            if (arrayType == null) {
                throw new EvaluationException(this, stringTable[74]);
            }
            Type componentType = ArrayUtil.getComponentType((ArrayType) arrayType);
            if (componentType == null) {
                throw new EvaluationException(this, stringTable[69]);
            }
            // A null value is allowed and skips the type lookup, so isCompatible receives a null
            // value type. Only a non-null value whose type cannot be found is rejected.
            Type valueType = value == null ? null : ArrayUtil.getValueType(value);
            if (value != null && valueType == null) {
                throw new EvaluationException(this, stringTable[78]);
            }
            if (!isCompatible(valueType, componentType, (Operand) null)) {
                throw new EvaluationException(this, newClassInstance(stringTable[73], valueType.toString()));
            }
            try {
                // The write is tried once as is. If the component class is not loaded yet,
                // checkName is called on the component type name and the write is tried once more.
                // A second ClassNotLoadedException escapes to the outer handler.
                array.setValue(index, value);
            } catch (ClassNotLoadedException e) {
                checkName(ArrayUtil.getComponentTypeName((ArrayType) arrayType));
                array.setValue(index, value);
            }
            return;
        } catch (ObjectCollectedException e) {
            throw new EvaluationException(this, stringTable[72]);
        } catch (VMDisconnectedException e) {
            throw new EvaluationException(this, stringTable[70]);
        } catch (VMOutOfMemoryException e) {
            throw new EvaluationException(this, stringTable[76]);
        } catch (IndexOutOfBoundsException e) {
            throw new RuntimeEvaluationException("9");
        } catch (InvalidTypeException e) {
            throw new RuntimeEvaluationException(stringTable[77]);
        } catch (ClassNotLoadedException e) {
            throw new RuntimeEvaluationException(stringTable[71]);
        } catch (VMCannotBeModifiedException e) {
            throw new RuntimeEvaluationException(stringTable[75]);
        }
    }

    public UnaryOp compileIntUnary(Operand operand, CharBuffer2 operandSpan, char operator, CharBuffer2 operatorSpan) {
        Type type = operand.getType();
        PrimitiveType primitive = unboxedPrimitiveType(type);
        // Any primitive operand, or one that unboxes to a primitive, is accepted for every
        // operator except '~'. The '~' operator is rejected for float and double.
        if (primitive != null && (operator != '~' || !(primitive instanceof FloatType) && !(primitive instanceof DoubleType))) {
            return new UnaryOp(this, operand, operator, operatorSpan, null);
        }
        reportErrorAt(stringTable[65] + operator + stringTable[64] + typeName(type), operatorSpan, operatorSpan);
        return null;
    }

    public NotOp compileNot(Operand operand, CharBuffer2 operandSpan, CharBuffer2 operatorSpan) {
        Type type = operand.getType();
        if (type != null && (type instanceof BooleanType || safeTypeName(type).equals(stringTable[63]))) {
            return new NotOp(this, operand, operatorSpan, null);
        }
        reportErrorAt(stringTable[162] + typeName(type), operatorSpan, operatorSpan);
        return null;
    }

    public IncrementOp compileIncrement(Operand target, CharBuffer2 targetSpan, String operator, CharBuffer2 operatorSpan, boolean prefix) {
        if (!(target instanceof AssignableOperand)) {
            reportErrorAt(stringTable[195], target.span, targetSpan);
            return null;
        }
        AssignableOperand assignable = (AssignableOperand) target;
        // Nullable assignable operands are rejected before the type check.
        if (assignable.isNullable()) {
            reportErrorAt(stringTable[196] + assignable.label, target.span, targetSpan);
            return null;
        }
        Type type = target.getType();
        if (!isNumberLike(type)) {
            reportErrorAt(stringTable[65] + operator + stringTable[64] + typeName(type), operatorSpan, operatorSpan);
            return null;
        }
        return new IncrementOp(this, assignable, operator, prefix, operatorSpan, null);
    }

    public Operand compileAssign(Operand target, CharBuffer2 targetSpan, String operator, CharBuffer2 operatorSpan, Operand value, CharBuffer2 valueSpan) {
        if (!checkAssignable(target, targetSpan)) {
            return null;
        }
        Type valueType = value.getType();
        Type targetType = target.getType();
        if (operator.equals("=")) {
            // Plain assignment passes the value operand to isCompatible as well as its type.
            if (!isCompatible(valueType, targetType, value)) {
                reportMismatch(typeName(valueType), typeName(targetType), value.span, valueSpan);
                return null;
            }
            return new AssignOp(this, (AssignableOperand) target, value, operatorSpan, null);
        }

        // The five operators in this check go to compileArithmetic. The three operators in the
        // next check go to compileShift. Every other compound operator falls through to
        // compileBitwise, so an unknown operator string ends up in compileBitwise.
        if (operator.equals(stringTable[259]) || operator.equals(stringTable[257]) || operator.equals(stringTable[261]) || operator.equals(stringTable[254]) || operator.equals(stringTable[258])) {
            return compileArithmetic(target, targetSpan, value, valueSpan, operator, operatorSpan);
        }

        if (!operator.equals(stringTable[260]) && !operator.equals(stringTable[256]) && !operator.equals(stringTable[255])) {
            return compileBitwise(target, targetSpan, value, valueSpan, operator, operatorSpan);
        }

        return compileShift(target, targetSpan, value, valueSpan, operator, operatorSpan);
    }

    private boolean checkAssignable(Operand target, CharBuffer2 targetSpan) {
        if (!(target instanceof AssignableOperand)) {
            reportErrorAt(stringTable[195], target.span, targetSpan);
            return false;
        }
        AssignableOperand assignable = (AssignableOperand) target;
        if (assignable.isNullable()) {
            reportErrorAt(stringTable[196] + assignable.label, target.span, targetSpan);
            return false;
        }
        return true;
    }

    public SyntaxNode newArrayCreation(Type type) {
        // In full mode an empty block is returned. Otherwise an array type is required, and either
        // lenient or isStrict must be set.
        if (fullMode) {
            return new Block(this, null, false);
        }
        if (!lenient && !isStrict || !(type instanceof ArrayType)) {
            reportError(stringTable[198], null, false);
            return null;
        }
        return new ArrayCreation(this, (ArrayType) type, null, new ArrayInitializer(new ArrayList(), new CharBuffer2()), new CharBuffer2(), true, null);
    }

    public Operand compileArrayInit(List elements, Type type, CharBuffer2 span) {
        // An empty element list returns null without reporting anything. With no target type, the
        // first element is returned as is.
        if (elements.size() == 0) {
            return null;
        }
        if (type == null) {
            return (Operand) elements.get(0);
        }
        // A single element that already fits the target type is returned without wrapping. In
        // strict mode the element itself is not passed to isCompatible.
        if (elements.size() == 1) {
            Operand element = (Operand) elements.get(0);
            Type elementType = element.getType();
            if (isCompatible(elementType, type, isStrict ? null : element)) {
                return element;
            }
            if (!lenient && !(type instanceof ArrayType)) {
                reportMismatch(typeName(elementType), typeName(type), element.span, span);
                return null;
            }
        }
        // Unless lenient is set, the target type must be an array type, and the cast in the
        // ArrayCreation below relies on this.
        if (!lenient && !(type instanceof ArrayType)) {
            reportError(stringTable[174], null, false);
            return null;
        }
        ArrayInitializer initializer = new ArrayInitializer(elements, span);
        if (!checkArrayElements(type, initializer)) {
            return null;
        }
        return new ArrayCreation(this, (ArrayType) type, null, initializer, new CharBuffer2(), true, null);
    }

    public ArrayCreation2 convertTo(ArrayCreation2 value, Type type) throws EvaluationException {
        ArrayCreation2 converted = value;
        // Order matters here. A plain value headed for a primitive type is unwrapped first. A
        // wrapper headed for a reference type is first narrowed if the target is a narrow integral
        // type, then invokeMethod is called on it. A wrapper headed for a primitive type is
        // converted directly.
        if (!(converted instanceof PrimitiveWrapper) && type instanceof PrimitiveType) {
            return unwrapValue(converted);
        }
        if (converted instanceof PrimitiveWrapper && !(type instanceof PrimitiveType)) {
            if (isNarrowIntegral(type)) {
                converted = convertPrimitive(converted, (PrimitiveType) primitiveOf(type));
            }
            return ((PrimitiveWrapper) converted).invokeMethod();
        }
        if (converted instanceof PrimitiveWrapper && type instanceof PrimitiveType) {
            return convertPrimitive(converted, (PrimitiveType) type);
        }
        return converted;
    }

    public Operand compileArithmetic(Operand left, CharBuffer2 leftSpan, Operand right, CharBuffer2 rightSpan, String operator, CharBuffer2 operatorSpan) {
        String baseOperator;
        boolean compound;
        // A trailing "=" marks a compound operator. It is stripped, so "+=" is checked as "+" with
        // compound set to true.
        if (operator.endsWith("=")) {
            baseOperator = operator.substring(0, operator.length() - 1);
            compound = true;
        } else {
            baseOperator = operator;
            compound = false;
        }
        Type leftType = left.getType();
        Type rightType = right.getType();
        // If either side has a string type, "+" becomes a concatenation, even when the other side
        // is numeric.
        if (baseOperator.equals("+") && (isStringType(leftType) || isStringType(rightType))) {
            return new StringConcat(this, left, leftSpan, right, operatorSpan, compound, null);
        }
        if (isNumberLike(leftType) && isNumberLike(rightType)) {
            return new ArithmeticOp(this, left, leftSpan, right, baseOperator, operatorSpan, compound, null);
        }
        reportErrorAt(stringTable[65] + baseOperator + stringTable[64] + typeName(leftType) + "," + typeName(rightType), operatorSpan, operatorSpan);
        return null;
    }

    public NumericCompareOp compileNumericCompare(Operand left, CharBuffer2 leftSpan, Operand right, CharBuffer2 rightSpan, String operator, CharBuffer2 operatorSpan) {
        Type leftType = left.getType();
        Type rightType = right.getType();
        if (isNumberLike(leftType) && isNumberLike(rightType)) {
            return new NumericCompareOp(this, left, right, operator, operatorSpan, null);
        }
        reportErrorAt(stringTable[65] + operator + stringTable[64] + typeName(leftType) + "," + typeName(rightType), operatorSpan, operatorSpan);
        return null;
    }

    public BinaryExpression compileEquality(Operand left, CharBuffer2 leftSpan, Operand right, CharBuffer2 rightSpan, String operator, CharBuffer2 operatorSpan) {
        Type leftType = left.getType();
        Type rightType = right.getType();
        // Boolean equality needs at least one primitive side. Two boxed booleans fall through to
        // the reference comparison instead.
        if (isBooleanType(leftType) && isBooleanType(rightType) && (leftType instanceof PrimitiveType || rightType instanceof PrimitiveType)) {
            return new EqualityOp(this, left, right, operator, operatorSpan, null);
        }
        // Reference comparison is checked before numeric comparison, so two types that are both
        // reference-or-null and number-like are compared as references.
        if (isReferenceOrNull(leftType) && isReferenceOrNull(rightType)) {
            return new ReferenceCompareOp(this, left, right, operator, operatorSpan, null);
        }
        if (isNumberLike(leftType) && isNumberLike(rightType)) {
            return new NumericCompareOp(this, left, right, operator, operatorSpan, null);
        }
        reportErrorAt(stringTable[65] + operator + stringTable[64] + typeName(leftType) + "," + typeName(rightType), operatorSpan, operatorSpan);
        return null;
    }

    public Operand compileShift(Operand left, CharBuffer2 leftSpan, Operand right, CharBuffer2 rightSpan, String operator, CharBuffer2 operatorSpan) {
        String baseOperator;
        boolean compound;
        if (operator.endsWith("=")) {
            baseOperator = operator.substring(0, operator.length() - 1);
            compound = true;
        } else {
            baseOperator = operator;
            compound = false;
        }
        Type leftType = left.getType();
        Type rightType = right.getType();
        if (isIntegralType(leftType) && isIntegralType(rightType)) {
            return new ShiftOp(this, left, leftSpan, right, baseOperator, operatorSpan, compound);
        }
        reportErrorAt(stringTable[65] + baseOperator + stringTable[64] + typeName(leftType) + "," + typeName(rightType), operatorSpan, operatorSpan);
        return null;
    }

    public BinaryExpression compileBitwise(Operand left, CharBuffer2 leftSpan, Operand right, CharBuffer2 rightSpan, String operator, CharBuffer2 operatorSpan) {
        String baseOperator;
        boolean compound;
        if (operator.endsWith("=")) {
            baseOperator = operator.substring(0, operator.length() - 1);
            compound = true;
        } else {
            baseOperator = operator;
            compound = false;
        }
        Type leftType = left.getType();
        Type rightType = right.getType();
        // Boolean operands produce BitwiseOp. Integral operands reuse ArithmeticOp with the
        // bitwise operator.
        if (isBooleanType(leftType) && isBooleanType(rightType)) {
            return new BitwiseOp(this, left, leftSpan, right, baseOperator, operatorSpan, compound, null);
        }
        if (isIntegralType(leftType) && isIntegralType(rightType)) {
            return new ArithmeticOp(this, left, leftSpan, right, baseOperator, operatorSpan, compound, null);
        }
        reportErrorAt(stringTable[65] + baseOperator + stringTable[64] + typeName(leftType) + "," + typeName(rightType), operatorSpan, operatorSpan);
        return null;
    }

    public IntegralOp compileIntegralOp(Operand left, CharBuffer2 leftSpan, Operand right, CharBuffer2 rightSpan, String operator, CharBuffer2 operatorSpan) {
        Type leftType = left.getType();
        Type rightType = right.getType();
        if (isBooleanType(leftType) && isBooleanType(rightType)) {
            return new IntegralOp(this, left, right, operator, operatorSpan, null);
        }
        reportErrorAt(stringTable[65] + operator + stringTable[64] + typeName(leftType) + "," + typeName(rightType), operatorSpan, operatorSpan);
        return null;
    }

    public ConditionalOp compileConditional(Operand condition, CharBuffer2 conditionSpan, Operand whenTrue, CharBuffer2 whenTrueSpan, Operand whenFalse, CharBuffer2 whenFalseSpan, CharBuffer2 span) {
        Type type = condition.getType();
        if (!isBooleanType(type)) {
            reportMismatch(typeName(type), stringTable[68], condition.span, conditionSpan);
            return null;
        }
        Type resultType = commonOperandType(whenTrue, whenTrueSpan, whenFalse, whenFalseSpan);
        return new ConditionalOp(this, condition, whenTrue, whenFalse, resultType, span, null);
    }

    public Type commonOperandType(Operand first, CharBuffer2 firstSpan, Operand second, CharBuffer2 secondSpan) {
        Type type = first.getType();
        Type otherType = second.getType();
        if (type == null && otherType == null) {
            return null;
        }
        // equalsSafely is only reached with a non-null first type. A null on just one side is
        // resolved by the two reference checks that follow.
        if (type != null && equalsSafely((Object) type, (Object) otherType, firstSpan)) {
            return type;
        }
        if (type == null && otherType instanceof ReferenceType) {
            return otherType;
        }
        if (otherType == null && type instanceof ReferenceType) {
            return type;
        }
        if (isBooleanType(type) && isBooleanType(otherType)) {
            return primitiveType(stringTable[68]);
        }
        if (isNumberLike(type) && isNumberLike(otherType)) {
            // Two int or long operands produce the stringTable[61] primitive type directly,
            // without going through promoteType.
            if (isIntOrLong(type) && isIntOrLong(otherType)) {
                return primitiveType(stringTable[61]);
            }
            // When a constant int meets a narrower integral type, the narrower primitive type is
            // kept if the constant's raw value fits in it. Otherwise the type named by getBoxed
            // for the narrow type is used.
            if (first.isAvailable() && type instanceof IntegerType && isNarrowIntegral(otherType)) {
                Object placeholder = null;
                ArrayValue constant;
                try {
                    constant = (ArrayValue) first.getValue();
                } catch (EvaluationException e) {
                    reportErrorAt(stringTable[181], first.span, firstSpan);
                    return null;
                }
                if (isCompatible(ArrayValue.rawValueOf(constant), otherType) && otherType instanceof PrimitiveType) {
                    return otherType;
                }
                return primitiveType(getBoxed(safeTypeName(otherType)));
            }
            if (second.isAvailable() && otherType instanceof IntegerType && isNarrowIntegral(type)) {
                Object placeholder = null;
                ArrayValue constant;
                try {
                    constant = (ArrayValue) second.getValue();
                } catch (EvaluationException e) {
                    reportErrorAt(stringTable[181], second.span, secondSpan);
                    return null;
                }
                if (isCompatible(ArrayValue.rawValueOf(constant), type) && type instanceof PrimitiveType) {
                    return type;
                }
                return primitiveType(getBoxed(safeTypeName(type)));
            }
            return promoteType(type, otherType);
        }
        // Non-numeric, non-boolean operands are resolved through their reference types. A subclass
        // relation is checked first, then interface implementation, and only unrelated classes
        // reach commonSupertype.
        Type reference = findReferenceType(type);
        Type otherReference = findReferenceType(otherType);
        if (isSubclassOf(reference, otherReference, firstSpan)) {
            return reference;
        }
        if (isSubclassOf(otherReference, reference, firstSpan)) {
            return otherReference;
        }
        if (implementsInterface(reference, otherReference, firstSpan)) {
            return otherReference;
        }
        if (implementsInterface(otherReference, reference, firstSpan)) {
            return reference;
        }
        if (!(reference instanceof ReferenceType)) {
            reportErrorAt(stringTable[179], first.span, firstSpan);
            return null;
        }
        if (!(otherReference instanceof ReferenceType)) {
            reportErrorAt(stringTable[180], second.span, secondSpan);
            return null;
        }
        // When an operand has no span of its own, the caller's span is used, so any error is still
        // reported at a position.
        return commonSupertype((ReferenceType) reference, (ReferenceType) otherReference, first.span == null ? firstSpan : first.span,
                second.span == null ? secondSpan : second.span);
    }

    // Finds the closest shared superclass, plus any shared interfaces that it does not already cover.
    private Type commonSupertype(ReferenceType type, ReferenceType otherType, CharBuffer2 span, CharBuffer2 otherSpan) {
        List chain = superclassChain(type, span);
        List otherChain = superclassChain(otherType, otherSpan);
        int index = chain.size() - 1;
        int otherIndex = otherChain.size() - 1;
        // The chains are compared from their last entry, so both must end in the same root class.
        // If the roots differ, an error is reported instead of running the loop, which would
        // otherwise have no shared entry to stop after.
        if (!equalsSafely(chain.get(index), otherChain.get(otherIndex), null)) {
            reportErrorAt(stringTable[53], span, null);
            return null;
        }
        // Walks both chains from their shared root downward while the entries still match.
        // Afterwards index+1 is the deepest class the two chains have in common, so that entry is
        // the closest shared superclass.
        while (equalsSafely(chain.get(index), otherChain.get(otherIndex), null)) {
            index--;
            otherIndex--;
            // The loop stops once either chain is used up, so it never reads below entry zero.
            // When one type's chain lies wholly inside the other's, index+1 lands on that shorter
            // chain's first entry.
            if (index < 0 || otherIndex < 0) {
                break;
            }
        }
        ClassType commonClass = (ClassType) chain.get(index + 1);
        Set interfaces = getAllInterfaces(type, span);
        // Keeps only the interfaces that both types reach. Both sets come from getAllInterfaces,
        // so the first set is changed in place and is not used again.
        interfaces.retainAll(getAllInterfaces(otherType, otherSpan));
        Set remaining = new HashSet<>();
        outer: for (InterfaceType candidate : (Set<InterfaceType>) interfaces) {
            // An interface that the shared superclass already implements adds nothing to the
            // result, so it is skipped.
            if (classImplements(commonClass, candidate, otherSpan)) {
                continue;
            }
            for (InterfaceType other : (Set<InterfaceType>) interfaces) {
                // An interface is also dropped when another retained interface is its
                // subinterface, because the more specific one already covers it. The identity
                // check stops an interface from ruling itself out.
                if (candidate == other || !isSubinterfaceOf(candidate, other, span)) {
                    continue;
                }
                continue outer;
            }
            remaining.add(candidate);
        }
        if (remaining.size() == 0) {
            return commonClass;
        }
        // When exactly one interface is left and the shared class's name equals stringTable[32],
        // that interface alone is returned instead of an intersection.
        if (remaining.size() == 1 && typeName((Type) commonClass).equals(stringTable[32])) {
            return ((Type[]) remaining.toArray(new Type[0]))[0];
        }
        // Otherwise the result is the shared class combined with every remaining interface.
        return new IntersectionType(this, commonClass, remaining, otherSpan);
    }

    public CastOp compileCast(String primitiveName, Operand operand, CharBuffer2 operandSpan, CharBuffer2 span) {
        PrimitiveType type = primitiveType(primitiveName);
        Type operandType = operand.getType();
        if (!isCompatible(operandType, type)) {
            reportErrorAt(stringTable[58] + typeName(operandType) + stringTable[25] + primitiveName + stringTable[26], operand.span, operandSpan);
            return null;
        }
        return new CastOp(this, type, operand, span, null);
    }

    public AssignmentExpression compileFieldAssign(NamedReference reference, int index, Operand value, CharBuffer2 valueSpan, CharBuffer2 span) {
        ReferenceType type = resolveTypeName(reference, index);
        if (type == null) {
            reportErrorAt(stringTable[52] + reference + stringTable[18] + safeTypeName(currentType), NamedReference.spanOf(reference), NamedReference.spanOf(reference));
            return null;
        }
        Type valueType = value.getType();
        if (!isCompatible(valueType, type)) {
            reportErrorAt(stringTable[58] + typeName(valueType) + stringTable[25] + reference + stringTable[26], value.span, valueSpan);
            return null;
        }
        return new AssignmentExpression(this, type, value, span, null);
    }
}
