package solsavo.viewer.presentation;

import java.awt.Dimension;

/**
 * Holds an array of sizes together with an array of positions.
 */
class TreeLayoutSizes {
	
	public Dimension[] sizes;
	
	public int[] positions;
	
}
