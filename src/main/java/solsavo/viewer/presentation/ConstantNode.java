package solsavo.viewer.presentation;

/**
 * Represents a constant in the ConfidenceEQ expression tree.
 */
class ConstantNode implements ConfidenceEQ.Node {

	private double value;
	
	public ConstantNode(double v) {
		value = v;
	}

	public double eval() {
		return value;
	}

}
