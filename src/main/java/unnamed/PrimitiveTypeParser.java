/*
 * Parses what follows a primitive type: optional array dimensions, then either a method reference
 * target (when the next token has type 338) or the two required tokens 46 and 266. The node it
 * returns spans from the start of the given range to the end of the parser's current token.
 */
package unnamed;

class PrimitiveTypeParser implements PrefixExpressionParser {
    private PrimitiveTypeParser() {
    }
    public SyntaxNode create(ScriptParser parser, TextRange range) throws CompileException {
        parser.parseDimsOpt();
        if (parser.peek(0).type == 338) {
            parser.advance();
            parser.parseMethodReferenceTarget();
        } else {
            parser.expect(46);
            parser.expect(266);
        }
        return new ViewerValueImpl(range.start, parser.currentToken.end);
    }
    PrimitiveTypeParser(EmptyMarker marker) {
        this();
    }
}
