package unnamed;

/**
 * An expression of two operands.
 */
public class ArrayAccessNode extends OperandPairNode {
    public ArrayAccessNode(BaseNode2 left, BaseNode2 right) {
        super(left, right);
    }
}
