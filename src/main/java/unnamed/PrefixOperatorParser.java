package unnamed;

class PrefixOperatorParser implements PrefixExpressionParser
{
    public SyntaxNode create(ScriptParser squeakparser, TextRange targetiterator) throws CompileException
    {
        SyntaxNode fixtureName = squeakparser.parseExpression(-1);
        return new WrappedNode(targetiterator.start, fixtureName, squeakparser.currentToken.end);
    }

    
    private PrefixOperatorParser()
    {
        // Do nothing
    }


    PrefixOperatorParser(EmptyMarker queuemarker)
    {
        this();
    }
}
