package solsavo.viewer.presentation;

/**
 * An internal node in a ConfidenceEQ expression tree.
 */
abstract class BinaryNode implements ConfidenceEQ.Node {

	public ConfidenceEQ.Node left;
	public ConfidenceEQ.Node right;

	public BinaryNode(ConfidenceEQ.Node a, ConfidenceEQ.Node b) {
		left = a;
		right = b;
	}

}
