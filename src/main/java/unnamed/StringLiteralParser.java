package unnamed;

/**
 * Prefix parser that produces a NoOpVisitor spanning the given range. The second constructor lets
 * package code create an instance despite the private one.
 */
class StringLiteralParser implements PrefixExpressionParser {

    private StringLiteralParser() {}

    public SyntaxNode create(ScriptParser p, TextRange r) {
        return new NoOpVisitor(r.start, r.end);
    }

    StringLiteralParser(EmptyMarker x) {
        this();
    }
}
