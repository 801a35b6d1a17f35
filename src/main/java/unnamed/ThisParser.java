/*
 * Prefix parser that builds a ViewerValueImpl spanning from the token's start to the current
 * token's end, parsing an argument list when the next token has type 40.
 */
package unnamed;

import java.util.List;

class ThisParser implements PrefixExpressionParser {

    private ThisParser()
    {
    }

    ThisParser(EmptyMarker marker)
    {
        this();
    }

    public SyntaxNode create(ScriptParser parser, TextRange token)
            throws CompileException
    {
        List args = null;
        if(parser.peek(0).type == 40)
            args = parser.parseArguments();
        return new ViewerValueImpl(token.start, args, parser.currentToken.end);
    }
}
