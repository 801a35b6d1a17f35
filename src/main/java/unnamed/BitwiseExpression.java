package unnamed;

import com.sun.jdi.Value;

/**
 * A bitwise and, xor or or expression, chosen by its operator.
 */
public final class BitwiseExpression extends BinaryExpression {

    final ExpressionEvaluator evaluator;

    private static String LABEL = decodeString(decodeChars(""));

    private BitwiseExpression(ExpressionEvaluator evaluator, LazyValueProvider left, TokenSpan leftSpan,
            LazyValueProvider right, String operator, TokenSpan operatorSpan, boolean assignment) {
        super(evaluator, left, right, operator, operatorSpan, assignment);
        this.evaluator = evaluator;
        if (assignment) {
            setType(left.getType());
        } else {
            setType(evaluator.getDefaultType(LABEL));
        }
    }

    @Override
    public ValueSource evaluate() throws EvaluationException {
        ValueVisitor delegate = null;
        ValueSource leftValueHolder;
        if (assignment) {
            delegate = ((AbstractMemberFinder) leftOperand).resolveType(true);
            leftValueHolder = delegate.result;
        } else
            leftValueHolder = leftOperand.getValue();

        BooleanValue2 left = (BooleanValue2) ExpressionEvaluator.access$1600(evaluator, leftValueHolder);
        BooleanValue2 right = (BooleanValue2) ExpressionEvaluator.access$1600(evaluator, rightOperand.getValue());
        BooleanValue2 result;
        if (operator.equals("")) {
            result = new BooleanValue2(evaluator, BooleanValue2._access$1700(left) & BooleanValue2._access$1700(right));
        } else if (operator.equals("")) {
            result = new BooleanValue2(evaluator, BooleanValue2._access$1700(left) ^ BooleanValue2._access$1700(right));
        } else {
            result = new BooleanValue2(evaluator, BooleanValue2._access$1700(left) | BooleanValue2._access$1700(right));
        }
        if (assignment) {
            Value preparedResult = this.evaluator.convert(result, getType()).getValue();

            delegate.visit(preparedResult);
            return ExpressionEvaluator.access$3000(this.evaluator, preparedResult, getType());
        } else {
            return result;
        }
    }

    private static char[] decodeChars(String encoded) {
        char[] decoded = encoded.toCharArray();
        if (decoded.length < 2) {
            decoded[0] ^= 0x4c;
        }
        return decoded;
    }

    private static String decodeString(char[] decoded) {
        for (int i = 0; i < decoded.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 42;
                    break;
                case 1:
                    key = 84;
                    break;
                case 2:
                    key = 80;
                    break;
                case 3:
                    key = 114;
                    break;
                default:
                    key = 76;
                    break;
            }
            decoded[i] = (char) (decoded[i] ^ key);
        }
        return new String(decoded).intern();
    }
}
