package unnamed;

/**
 * An expression of two operands.
 */
public class CastNode extends OperandPairNode {
    public CastNode(BaseNode2 left, BaseNode2 right) {
        super(left, right);
    }
}
