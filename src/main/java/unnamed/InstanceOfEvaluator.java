/*
 * Evaluates a type test over an operand lazily. computeValue asks the operand for its value only
 * when this node is evaluated, then wraps the outcome in a BooleanLiteral built with the same
 * evaluator. At construction, the node's own type is set from the evaluator's default type for a
 * decoded label, and the node is marked hidden. Code outside the class builds it through the
 * package-private constructor, which delegates to the private one.
 */
package unnamed;

import com.sun.jdi.ReferenceType;
import com.sun.jdi.Value;

/**
 * Determines whether the value of an expression is of a given type.
 */
public final class InstanceOfEvaluator extends LazyValueProvider {
    private ReferenceType type;
    private LazyValueProvider operand;
    final ExpressionEvaluator evaluator;
    private static String label = xorDecode(toXorCharArray(""));

    private InstanceOfEvaluator(ExpressionEvaluator evaluator, ReferenceType type, LazyValueProvider operand, TokenSpan span) {
        super(evaluator, span);
        this.evaluator = evaluator;
        this.type = type;
        this.operand = operand;
        setType(evaluator.getDefaultType(label));
        setHidden(true);
    }

    @Override
    public boolean computeAvailable() {
        return false;
    }

    /**
     * Evaluates to false for a method invocation operand or a null value;
     * otherwise tests whether the value's type is assignable to the type.
     */
    @Override
    public ValueSource computeValue() throws EvaluationException {
        ValueSource operandValue = operand.getValue();
        // The invocation check comes before the value is read, so such an operand always yields
        // false without getValue being called on it.
        if (operandValue instanceof MethodInvocationNode) {
            return new BooleanLiteral(evaluator, false);
        }
        Value value = operandValue.getValue();
        // A null reference has no runtime type, so it yields false before JdiSafe.getValueType is
        // ever called.
        return new BooleanLiteral(evaluator, value == null? false :
            evaluator.isAssignableFrom(type, JdiSafe.getValueType(value), false, null)
        );
    }

    InstanceOfEvaluator(ExpressionEvaluator evaluator, ReferenceType type, LazyValueProvider operand, TokenSpan span, BoxMapperA localVar) {
        this(evaluator, type, operand, span);
    }

    /**
     * Only a one-character string has its character XORed with 77 before decoding.
     */
    private static char[] toXorCharArray(String string) {
        char[] charArray = string.toCharArray();
        if (charArray.length == 1) {
            charArray[0] ^= 77;
        }
        return charArray;
    }

    /**
     * Decodes in place with five key values that cycle by index modulo 5; for example, index 3
     * gives the value 56. The interned result becomes label.
     */
    private static String xorDecode(char[] encodedChars) {
        int k = encodedChars.length;
        char[] chars = encodedChars;
        for (int i = 0; k > i; i++) {
            char[] temp = chars;
            int j = i;
            char ch = temp[i];
            int n = i % 5;
            int val;
            if (n == 0) {
                val = 82;
            } else if (n == 1) {
                val = 75;
            } else if (n == 2) {
                val = 72;
            } else if (n == 3) {
                val = 56;
            } else {
                val = 77;
            }
            temp[j] = (char) (ch ^ val);
        }
        return new String(chars).intern();
    }
}
