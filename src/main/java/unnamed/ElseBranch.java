package unnamed;

/**
 * An expression of two operands.
 */
public class ElseBranch extends OperandPairNode {
    public ElseBranch(SyntaxNode left, SyntaxNode right) {
        super(left, right);
    }
}
