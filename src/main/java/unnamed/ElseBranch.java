package unnamed;

/**
 * An expression of two operands.
 */
public class ElseBranch extends OperandPairNode {
    public ElseBranch(BaseNode2 left, BaseNode2 right) {
        super(left, right);
    }
}
