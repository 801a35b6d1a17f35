package solsavo.viewer.presentation;

/**
 * Computes the difference of two child expressions.
 */
class DifferenceNode extends BinaryNode {

	public DifferenceNode(ConfidenceEQ.Node a, ConfidenceEQ.Node b) {
		super(a, b);
	}

	public double eval () {
		return left.eval() - right.eval();
	}

}
