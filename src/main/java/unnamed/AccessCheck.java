/*
 * Checks a boolean condition during evaluation. create() reads the first lazy value, unwraps it
 * through the evaluator and returns null when it is true. Otherwise it throws an
 * EvaluationException. The message is one fixed text alone when there is no second value, or
 * another fixed text followed by the second value's describe() output. Both texts are built once
 * in the static initializer by passing a literal through toChars and then decode.
 */
package unnamed;

public final class AccessCheck extends AccessBase
{
    private LazyValueProvider first;
    private LazyValueProvider second;
    final ExpressionEvaluator evaluator;
    private static String[] messages;
    
    private AccessCheck(final ExpressionEvaluator evaluator, final LazyValueProvider first, final LazyValueProvider second) {
        super(evaluator);
        this.evaluator = evaluator;
        this.first = first;
        this.second = second;
    }
    
    @Override
    public ExpressionResult create() throws EvaluationException {
        // The unwrapped value is cast to BooleanLiteral, so the first value must unwrap to one.
        // The second value is only read when the check fails.
        if (BooleanLiteral.booleanValue((BooleanLiteral)this.evaluator.unwrapValue(this.first.getValue()))) {
            return null;
        }
        // A null second provider is allowed and selects the message without any detail.
        if (this.second == null) {
            throw new EvaluationException(this.evaluator, AccessCheck.messages[0]);
        }
        throw new EvaluationException(this.evaluator, AccessCheck.messages[1] + this.second.getValue().describe());
    }
    
    /**
     * The BoxMapperA argument is never used; this package-visible constructor just forwards to the
     * private one.
     */
    AccessCheck(final ExpressionEvaluator expressionEvaluator, final LazyValueProvider lazyValueProvider, final LazyValueProvider lazyValueProvider2, final BoxMapperA boxMapperA) {
        this(expressionEvaluator, lazyValueProvider, lazyValueProvider2);
    }
    
    static {
        // Index 0 is the message used without detail and index 1 is the prefix used with detail,
        // so this order must match create().
        AccessCheck.messages = new String[] { decode(toChars("")), decode(toChars("")) };
    }
    
    /**
     * Returns a fresh copy of the string's characters. Only a one-character string is changed: its
     * single character is XORed with the same key character decode uses at positions 3 and 4.
     * Longer strings come back unchanged.
     */
    private static char[] toChars(final String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length == 1) {
            final int n = 0;
            charArray[n] ^= '`';
        }
        return charArray;
    }
    
    // XOR-decodes the characters with a five-character key
    private static String decode(final char[] array) {
        // The input array is overwritten in place and turned into the result. Interning makes
        // equal results share one String instance.
        final int length = array.length;
        char[] array2 = array;
        int n = 0;
        while (length > n) {
            final char[] array3 = array2;
            final int n2 = n++;
            final char c2 = array3[n2];
            char c3 = '\0';
            switch (n2 % 5) {
                case 0: {
                    c3 = '>';
                    break;
                }
                case 1: {
                    c3 = '\u0017';
                    break;
                }
                case 2: {
                    c3 = '?';
                    break;
                }
                case 3: {
                    c3 = '`';
                    break;
                }
                default: {
                    c3 = '`';
                    break;
                }
            }
            array3[n2] = (char)(c2 ^ c3);
        }
        return new String(array2).intern();
    }
}
