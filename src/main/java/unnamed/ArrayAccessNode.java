package unnamed;

/**
 * An expression of two operands.
 */
public class ArrayAccessNode extends OperandPairNode {
    public ArrayAccessNode(SyntaxNode left, SyntaxNode right) {
        super(left, right);
    }
}
