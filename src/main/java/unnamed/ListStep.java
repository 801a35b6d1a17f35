/*
 * Parses a prefix form: optional type arguments, then either a parenthesized argument list (when
 * the next token has type 300, which is consumed first) or an explicit generic invocation suffix.
 * It builds a ViewerValueImpl spanning from the start token to the end of the current token.
 */
package unnamed;

import java.util.List;

class ListStep implements PrefixExpressionParser
{
    public SyntaxNode create(ScriptParser context, TextRange token) throws CompileException
    {
        context.parseTypeArguments(false, true);
        List values = null;
        if (context.peek(0).type == 300)
        {
            context.advance();
            values = context.parseArguments();
        }
        else
        {
            values = context.parseExplicitGenericInvocationSuffix();
        }

        return new ViewerValueImpl(token.start, values, context.currentToken.end);
    }

}
