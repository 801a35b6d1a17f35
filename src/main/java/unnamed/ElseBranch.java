package unnamed;

/**
 * An expression of two operands.
 */
public class ElseBranch extends BaseNode2 {
    private final BaseNode2 left;
    private final BaseNode2 right;

    public ElseBranch(BaseNode2 left, BaseNode2 right) {
        super(left.getStart(), right.getEnd());
        this.left = left;
        this.right = right;
    }

    public void accept(Canvas canvas) {
        left.accept(canvas);
        right.accept(canvas);
    }
}
