package solsavo.viewer.presentation;

/**
 * A confidence equation node whose value is read at a fixed index from one of
 * two confidence weight tables.
 */
class IndexedConfidenceNode implements ConfidenceEQ.Node {
	
	/** Index of this node. */
	private int index;
	
	/** If true, use default confidences; if false, use alternate confidences. */
	private boolean useEqualTable;
	
	/** 
	 * Create a new IndexedConfidenceNode.
	 * 
	 * @param index index of this node.
	 * @param useEqualTable if true, use default confidences; if false, use alternate confidences.
	 */
	public IndexedConfidenceNode(int index, boolean useEqualTable) {
		this.index = index;
		this.useEqualTable = useEqualTable;
	}
	
	/**
	 * Get the weight of this node.
	 * 
	 * @return the weight of this node.
	 */
	public double eval() {
		if (this.useEqualTable)
			return TestAndIndexTables.weights[this.index]; 
		else
			return TestAndIndexTables.matchWeights[this.index];
	}
	
}
