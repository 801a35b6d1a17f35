package unnamed;

/**
 * An expression of two operands.
 */
public class RangeExpression extends OperandPairNode {
    public RangeExpression(BaseNode2 left, BaseNode2 right) {
        super(left, right);
    }
}
