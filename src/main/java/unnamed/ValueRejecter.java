/*
 * Visitor that refuses every value: visit throws an EvaluationException whose message joins three
 * decoded fragments around the name given at construction. The fragments are decoded once, when
 * the class initializes, by XORing each character with a five-value key chosen by its index.
 */
package unnamed;

import com.sun.jdi.Value;

/**
 * Rejects any value it is given by throwing an evaluation error
 * that mentions the name.
 */
class ValueRejecter extends ValueBase {
    final ExpressionEvaluator evaluator;
    private String name;
    private static String[] strings = {
        xorDecode(toXorCharArray("")), xorDecode(toXorCharArray("")), xorDecode(toXorCharArray(""))
    };

    /**
     * @param evaluator the owning expression evaluator
     * @param name      as it should look in a error text
     */
    public ValueRejecter(ExpressionEvaluator evaluator, String name) {
        super(evaluator);
        this.evaluator = evaluator;
        this.name = name;
    }

    /**
     * Always throws.
     */
    @Override
    public void visit(Value expr) throws EvaluationException {
        // The message is built as fragment 1, then the name, then fragment 2, then fragment 0; a
        // null name appears as the text null.
        throw new EvaluationException(evaluator,
            strings[1] + name + strings[2] + strings[0]
        );
    }

    /**
     * Only a one-character string has its character XORed with 125 before decoding.
     */
    private static char[] toXorCharArray(String string) {
        char[] charArray = string.toCharArray();
        if (charArray.length == 1) {
            charArray[0] ^= 125;
        }
        return charArray;
    }

    /**
     * Each character is XORed with 71, 84, 87, 76 or 125, chosen by its index modulo 5; for
     * example, index 9 gives 9 % 5 = 4, so 125.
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
                val = 71;
            } else if (n == 1) {
                val = 84;
            } else if (n == 2) {
                val = 87;
            } else if (n == 3) {
                val = 76;
            } else {
                val = 125;
            }
            temp[j] = (char) (ch ^ val);
        }
        return new String(chars).intern();
    }
}
