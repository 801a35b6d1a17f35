package solsavo.viewer.presentation;

/**
 * Computes the product of two child expressions.
 */
class ProductNode extends BinaryNode {

	public ProductNode(ConfidenceEQ.Node a, ConfidenceEQ.Node b) {
		super(a, b);
	}

	public double eval () {
		return left.eval() * right.eval();
	}

}
