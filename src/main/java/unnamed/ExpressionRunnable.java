package unnamed;

/**
 * An action that asks the session to evaluate an expression and report
 * the result to a notifier.
 */
class ExpressionRunnable implements Checkable {
    final String expression;
    final ExpressionNodeCallback notifier;
    final DebugSession session;
    private static String description = xorDecode(toXorCharArray(""));

    /**
     * @param session 	  the debug session that will evaluate this
     *                    expression
     * @param expression  the expression to evaluate
     * @param notifier    the notifier that will receive the result
     */
    ExpressionRunnable(DebugSession session, String expression, ExpressionNodeCallback notifier) {
        this.session = session;
        this.expression = expression;
        this.notifier = notifier;
    }

    /**
     * Ask the session to evaluate the expression.
     */
    public boolean check() {
        session.scheduleEvaluation(expression, notifier);
        return true;
    }

    /**
     * Get a description of this action.
     */
    @Override
    public String toString() {
        return description;
    }

    private static char[] toXorCharArray(String string) {
        char[] charArray = string.toCharArray();
        if (charArray.length == 1) {
            charArray[0] ^= 81;
        }
        return charArray;
    }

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
                val = 4;
            } else if (n == 1) {
                val = 119;
            } else if (n == 2) {
                val = 121;
            } else if (n == 3) {
                val = 5;
            } else {
                val = 81;
            }
            temp[j] = (char) (ch ^ val);
        }
        return new String(chars).intern();
    }
}
