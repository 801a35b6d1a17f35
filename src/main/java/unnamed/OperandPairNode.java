package unnamed;

/**
 * An expression of two operands.
 */
abstract class OperandPairNode extends SyntaxNode {
    private final SyntaxNode left;
    private final SyntaxNode right;

    OperandPairNode(SyntaxNode left, SyntaxNode right) {
        super(left.getStart(), right.getEnd());
        this.left = left;
        this.right = right;
    }

    public void accept(Canvas canvas) {
        left.accept(canvas);
        right.accept(canvas);
    }
}
