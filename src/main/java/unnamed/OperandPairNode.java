package unnamed;

/**
 * An expression of two operands.
 */
abstract class OperandPairNode extends BaseNode2 {
    private final BaseNode2 left;
    private final BaseNode2 right;

    OperandPairNode(BaseNode2 left, BaseNode2 right) {
        super(left.getStart(), right.getEnd());
        this.left = left;
        this.right = right;
    }

    public void accept(Canvas canvas) {
        left.accept(canvas);
        right.accept(canvas);
    }
}
