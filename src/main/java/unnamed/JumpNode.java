package unnamed;

/**
 * A statement with an optional expression, from start to end.
 */
public class JumpNode extends AbstractIndexedSelector {
    private final BaseNode2 value;

    public JumpNode(int start, BaseNode2 value, int end) {
        super(start, end);
        this.value = value;
    }

    public void prepare(Canvas canvas) {
        if (value != null)
            value.accept(canvas);
    }
}
