package unnamed;

import java.util.List;

class ListStep implements PrefixParser
{
    public TaskResult parse(ExpressionParser context, Token token) throws ParseException
    {
        context.parseTypeConstraint(false, true);
        List values = null;
        if (context.peek(0).index == 300)
        {
            context.advance();
            values = context.parseArguments();
        }
        else
        {
            values = context.parseImplementsList();
        }

        return new ResultBuilder(token.start, values, context.currentToken.end);
    }

}
