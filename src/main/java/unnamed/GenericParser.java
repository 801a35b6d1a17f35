package unnamed;

/**
 * Parses a call with explicit type arguments: '<' types '>' name(arguments).
 */
class GenericParser implements PrefixExpressionParser {
    GenericParser(EmptyMarker marker) {
    }

    public SyntaxNode create(ScriptParser parser, TextRange token) throws CompileException {
        int depth = 1;
        while (depth > 0 && parser.peek(0).type != 0) {
            int type = parser.advance().type;
            if (type == 60)
                depth++;
            else if (type == 62)
                depth--;
            else if (type == 318)
                depth -= 2;
            else if (type == 319)
                depth -= 3;
        }
        return parser.parseFunction(token.start);
    }
}
