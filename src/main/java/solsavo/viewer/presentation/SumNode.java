package solsavo.viewer.presentation;

/**
 * Computes the sum of two child expressions.
 */
class SumNode extends BinaryNode {

	public SumNode(ConfidenceEQ.Node a, ConfidenceEQ.Node b) {
		super(a, b);
	}

	public double eval () {
		return left.eval() + right.eval();
	}

}
