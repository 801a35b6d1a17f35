package unnamed;

/**
 * Parses a class instance or array creation after 'new'.
 */
class NewParser implements PrefixExpressionParser {
    NewParser(EmptyMarker marker) {
    }

    public SyntaxNode create(ScriptParser parser, TextRange token) throws CompileException {
        return parser.parseCreator(token.start);
    }
}
