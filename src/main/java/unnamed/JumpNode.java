package unnamed;

/**
 * A statement with an optional expression, from start to end.
 */
public class JumpNode extends AbstractIndexedSelector {
    private final SyntaxNode value;

    public JumpNode(int start, SyntaxNode value, int end) {
        super(start, end);
        this.value = value;
    }

    public void prepare(Canvas canvas) {
        if (value != null)
            value.accept(canvas);
    }
}
