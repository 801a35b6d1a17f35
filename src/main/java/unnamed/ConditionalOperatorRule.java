/*
 * Parses the rest of a conditional expression once its condition is parsed, and builds a
 * ConditionalNode from the condition and two branches. The true branch is parsed first. Next comes
 * a required separator token of type 58, then the false branch. If the separator is absent, the
 * error is reported through the tokenizer as a range error and then raised as a CompileException
 * that carries the tokenizer's message.
 */
package unnamed;

class ConditionalOperatorRule extends InfixParserBase {
    /**
     * Built once at class load by passing the literal through xorToChars and then xorToString.
     */
    private static String symbolName = xorToString(
        xorToChars(""));

    public ConditionalOperatorRule(int precedence) {
        super(precedence, true);
    }

    public SyntaxNode parse(ScriptParser parser, SyntaxNode condition, TextRange range) throws CompileException {
        // The true branch is parsed with precedence -1, unlike the false branch below, so its
        // extent does not depend on this rule's own level.
        SyntaxNode whenTrue = parser.parseExpression(-1);
        // advance consumes the token; only a token of type 58 lets parsing go on to the false
        // branch.
        if (parser.advance().type != 58) {
            parser.tokenizer.reportRangeError(symbolName, parser.peek(0).start, parser.peek(0).end);
            throw new CompileException(parser.tokenizer.getErrorMessage());
        } else {
            // The false branch is parsed at one below this rule's precedence. For a rule built
            // with precedence 5, the false branch is parsed at 4.
            int nextPrecedence = this.precedence() - 1;
            SyntaxNode whenFalse = parser.parseExpression(nextPrecedence);
            return new ConditionalNode(condition, whenTrue, whenFalse);
        }
    }

    /**
     * Changes only a one-character input, XORing its single char with 121; empty or longer input
     * comes back as is. A single char therefore ends up XORed with 121 here and with 84 in
     * xorToString.
     */
    private static char[] xorToChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            int first = 0;
            chars[first] = (char) ((int) chars[first] ^ 121);
        }

        return chars;
    }

    /**
     * XORs each char in place with a key chosen by its position mod 5: 84, 73, 37, 43, then 121,
     * repeating. For example, position 7 falls in slot 2 and uses 37. The result is interned, so
     * equal results share one String instance.
     */
    private static String xorToString(char[] chars) {
        int index;
        for (index = 0; index < chars.length; ++index) {
            int slot = index % 5;
            switch(slot) {
                case 0:
                    chars[index] = (char) ((int) chars[index] ^ 84);
                    break;
                case 1:
                    chars[index] = (char) ((int) chars[index] ^ 73);
                    break;
                case 2:
                    chars[index] = (char) ((int) chars[index] ^ 37);
                    break;
                case 3:
                    chars[index] = (char) ((int) chars[index] ^ 43);
                    break;
                default:
                    chars[index] = (char) ((int) chars[index] ^ 121);
                    break;
            }
        }

        return new String(chars).intern();
    }
}
