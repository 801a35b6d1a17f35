package unnamed;

/**
 * An expression of two operands.
 */
public class AssertOperands extends OperandPairNode {
    public AssertOperands(SyntaxNode left, SyntaxNode right) {
        super(left, right);
    }
}
