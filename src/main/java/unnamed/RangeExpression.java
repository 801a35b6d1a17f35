package unnamed;

/**
 * An expression of two operands.
 */
public class RangeExpression extends OperandPairNode {
    public RangeExpression(SyntaxNode left, SyntaxNode right) {
        super(left, right);
    }
}
