package unnamed;

/**
 * An expression of two operands.
 */
public class CastNode extends OperandPairNode {
    public CastNode(SyntaxNode left, SyntaxNode right) {
        super(left, right);
    }
}
