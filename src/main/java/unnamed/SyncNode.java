package unnamed;

/**
 * The synchronized statement: its lock expression and its block.
 */
public class SyncNode extends AbstractIndexedSelector {
    private final SyntaxNode lock;
    private final WrappedBlock body;

    public SyncNode(int start, SyntaxNode lock, WrappedBlock body, int end) {
        super(start, end);
        this.lock = lock;
        this.body = body;
    }

    public void prepare(Canvas canvas) {
        lock.accept(canvas);
        body.accept(canvas);
    }
}
