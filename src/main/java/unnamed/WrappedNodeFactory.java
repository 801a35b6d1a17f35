package unnamed;

class WrappedNodeFactory implements ValueFactory
{
    public SyntaxNode create(ScriptParser squeakparser, TextRange targetiterator) throws CompileException
    {
        SyntaxNode fixtureName = squeakparser.parseExpression(-1);
        return new WrappedNode(targetiterator.start, fixtureName, squeakparser.currentToken.end);
    }

    
    private WrappedNodeFactory()
    {
        // Do nothing
    }


    WrappedNodeFactory(EmptyMarker queuemarker)
    {
        this();
    }
}
