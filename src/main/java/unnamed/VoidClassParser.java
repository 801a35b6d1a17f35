package unnamed;

/**
 * Parses 'void.class'.
 */
class VoidClassParser implements PrefixExpressionParser {
    VoidClassParser(EmptyMarker marker) {
    }

    public SyntaxNode create(ScriptParser parser, TextRange token) throws CompileException {
        parser.expect(46);
        parser.expect(266);
        return new ViewerValueImpl(token.start, parser.currentToken.end);
    }
}
