/*
 * Evaluates one binary boolean operator (and, xor or or), chosen by comparing the inherited
 * operator name, over two lazily supplied operands, and wraps the outcome in a BooleanLiteral. The
 * constructor fixes the result type: the left operand's type when assignment is set, otherwise a
 * default type the evaluator looks up by a label decoded at class initialisation. When inverted is
 * set, computeValue converts the result to that type, passes it to the resolved ValueBase's visit
 * and returns a mirror of it; otherwise the literal itself is returned.
 */
package unnamed;

import com.sun.jdi.Value;

/**
 * A bitwise and, xor or or expression, chosen by its operator.
 */
public final class BitwiseExpression extends BinaryExpression {

    final ExpressionEvaluator evaluator;

    private static String LABEL = decodeString(decodeChars(""));

    BitwiseExpression(ExpressionEvaluator evaluator, LazyValueProvider left, TokenSpan leftSpan,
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
    public ValueSource computeValue() throws EvaluationException {
        ValueBase delegate = null;
        ValueSource leftValueHolder;
        if (inverted) {
            // In this branch the left side must be an AbstractMemberFinder, or the cast throws
            // ClassCastException; the returned ValueBase is kept so the result can be passed to
            // its visit afterwards.
            delegate = ((AbstractMemberFinder) this.left).resolveType(true);
            leftValueHolder = delegate.result;
        } else
            leftValueHolder = this.left.getValue();

        // Both operands must unwrap to BooleanLiteral; any other value type makes these casts
        // fail.
        BooleanLiteral left = (BooleanLiteral) evaluator.unwrapValue(leftValueHolder);
        BooleanLiteral right = (BooleanLiteral) evaluator.unwrapValue(this.right.getValue());
        BooleanLiteral result;
        if (name.equals("")) {
            result = new BooleanLiteral(evaluator, BooleanLiteral.booleanValue(left) & BooleanLiteral.booleanValue(right));
        } else if (name.equals("")) {
            result = new BooleanLiteral(evaluator, BooleanLiteral.booleanValue(left) ^ BooleanLiteral.booleanValue(right));
        } else {
            result = new BooleanLiteral(evaluator, BooleanLiteral.booleanValue(left) | BooleanLiteral.booleanValue(right));
        }
        if (inverted) {
            Value preparedResult = this.evaluator.convertTo(result, getType()).getValue();

            delegate.visit(preparedResult);
            return this.evaluator.toMirror(preparedResult, getType());
        } else {
            return result;
        }
    }

    /**
     * XORs a single-character input with one extra key; empty or longer input passes through
     * unchanged.
     */
    private static char[] decodeChars(String encoded) {
        char[] decoded = encoded.toCharArray();
        if (decoded.length == 1) {
            decoded[0] ^= 0x4c;
        }
        return decoded;
    }

    /**
     * XORs each char with a key chosen by index modulo 5, then interns the result.
     */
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
