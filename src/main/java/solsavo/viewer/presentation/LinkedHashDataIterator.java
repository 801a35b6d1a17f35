/*
 * Walks the NodeData in structData.rows, where each row is a list of lists of nodes, in row, list,
 * element order using three cursor indices. The constructor and advance move the cursor past empty
 * rows and lists, and nextNode reads at the cursor before advancing. hasNext only checks for a
 * non-empty row at or after the cursor. remove is unsupported.
 */
package solsavo.viewer.presentation;

/**
 * Iterates the node data held in an LHStructData.
 */
class LinkedHashDataIterator implements java.util.Iterator {
	
	private int outerIndex;
	
	private int innerIndex;
	
	private int elementIndex;
	
	final SimpleLinkedHashView.LHStructData structData; 
	
	/**
	 * With no rows all indices stay 0, where hasNext reports false.
	 */
	LinkedHashDataIterator(SimpleLinkedHashView.LHStructData structData) {
		this.structData = structData;
		if (this.structData.rows.length == 0)
			return;
		
		if (this.structData.rows[0].size() == 0) { 
			if (this.hasNext())
				this.advance();
		}
		else {
			// A non-empty first row whose first list is empty also needs advance to reach the
			// first node.
			if (((java.util.List)this.structData.rows[0].get(0)).size() == 0 && this.hasNext())
				this.advance();
		}
	}
	
	public boolean hasNext() {
		if (this.outerIndex >= this.structData.rows.length) {
			return false;
		}
		else if (this.structData.rows[this.outerIndex].size() > 0) {
			return true;
		}
		else {
			int i;
			for (i = this.outerIndex; i < this.structData.rows.length && this.structData.rows[i].size() == 0; i++);
			return i < this.structData.rows.length;
		}
	}
	
	/**
	 * Must only be called with the cursor on a node; it reads first, then advances.
	 */
	public NodeData nextNode() {
		NodeData nodeData = 
		      (NodeData)((java.util.List)this.structData.rows[this.outerIndex].get(this.innerIndex)).get(this.elementIndex);
		this.advance();
		return nodeData;
	}
	
	private void advance() {
		this.elementIndex++;
		
		// Skip empty buckets
		if (this.structData.rows[this.outerIndex].size() == 0) {
			this.elementIndex = 0;
			this.innerIndex = 0;
			while (this.structData.rows[this.outerIndex].size() == 0)
				this.outerIndex++;
		}
		
		// Move past exhausted lists
		while (this.outerIndex < this.structData.rows.length && this.elementIndex >= ((java.util.List)this.structData.rows[this.outerIndex].get(this.innerIndex)).size()) {
			this.innerIndex++;
			this.elementIndex = 0;
			while (this.outerIndex < this.structData.rows.length && this.innerIndex >= this.structData.rows[this.outerIndex].size()) {
				this.outerIndex++;
				this.innerIndex = 0;
			}
		}
	}
	
	public void remove() {
		throw new java.lang.UnsupportedOperationException();
	}
	
	public java.lang.Object next() {
		return this.nextNode();
	}
}
