package unnamed;

abstract class AbstractValueSource extends ValueNode {
    final DebugSession session;

    private AbstractValueSource(DebugSession session) {
        super(session);
        this.session = session;
    }

    public abstract Object getValue();

    AbstractValueSource(DebugSession session, BoxMapperA accessTag) {
        this(session);
    }
}
