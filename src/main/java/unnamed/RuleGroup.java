package unnamed;

/**
 * A visitor that uses the grid visitors in a group table to accomplish simple
 * steps in the grid.
 */
public class RuleGroup implements GridVisitor {
	
	/**
	 * The table index.
	 */
	private int groupIndex;

	/**
	 * Creates a group visitor.
	 * 
	 * @param groupIndex
	 *            the group index.
	 */
	public RuleGroup(int groupIndex) {
		this.groupIndex = groupIndex;
	}

	/**
	 * Invokes the grid visitors in the group in order.
	 */
	public void visit(boolean[][] grid, LayoutParams p) {
		GridVisitor[] visitors = OpcodeTemplates.stepTable[groupIndex];
		for (int i = 0; i < visitors.length; i++) {
			visitors[i].visit(grid, p);
		}
	}

}
