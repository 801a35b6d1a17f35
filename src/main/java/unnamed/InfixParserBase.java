package unnamed;

/**
 * An infix parser with its precedence and whether it binds to the right.
 */
abstract class InfixParserBase implements InfixParser {
    private final int precedence;
    private final boolean rightAssoc;

    InfixParserBase(int precedence, boolean rightAssoc) {
        this.precedence = precedence;
        this.rightAssoc = rightAssoc;
    }

    public int precedence() {
        return precedence;
    }

    boolean isRightAssoc() {
        return rightAssoc;
    }
}
