package unnamed;

import java.util.List;

/**
 * Parses what starts with a name: a lambda 'name -> body', a call 'name(arguments)' or the name.
 */
class IdentifierParser implements PrefixExpressionParser {
    IdentifierParser(EmptyMarker marker) {
    }

    public SyntaxNode create(ScriptParser parser, TextRange token) throws CompileException {
        if (parser.peek(0).type == 339) {
            TextRange arrow = parser.advance();
            if (parser.peek(0).type == 123) {
                TextRange open = parser.advance();
                List statements = parser.parseBlockStatements();
                TextRange close = parser.expect(125);
                return new SequenceBlock(token.start, arrow.end, open, statements, close, close.end);
            }
            SyntaxNode body = parser.parseExpression(-1);
            return new ParenthesizedNode(token.start, body, parser.currentToken.end);
        }
        if (parser.peek(0).type == 40) {
            List arguments = parser.parseArguments();
            return new ViewerValueImpl(token.start, arguments, parser.currentToken.end);
        }
        return new ViewerValueImpl(token.start, token.end);
    }
}
