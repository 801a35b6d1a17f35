package unnamed;

class NodeFactory implements ValueFactory {

    private NodeFactory() {}

    public SyntaxNode create(ScriptParser p, TextRange r) {
        return new NoOpVisitor(r.start, r.end);
    }

    NodeFactory(EmptyMarker x) {
        this();
    }
}
