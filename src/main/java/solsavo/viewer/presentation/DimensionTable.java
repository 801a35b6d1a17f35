/*
 * Holds an int count, an int maximum count, an int offset array and a Dimension array. Each field
 * has a static get and set method that takes the table as its first argument, and each setter
 * returns the value it stored, so a call can sit inside a larger expression.
 */
package solsavo.viewer.presentation;

import java.awt.Dimension;

/**
 * Holds node dimensions and offsets along with two counts.
 */
class DimensionTable {

	int count;
	int maxCount;
	int[] offsets;
	Dimension[] dimensions;

	DimensionTable() {}

	static Dimension[] getDimensions(DimensionTable table) {
		return table.dimensions;
	}

	static int getCount(DimensionTable table) {
		return table.count;
	}

	static int[] getOffsets(DimensionTable table) {
		return table.offsets;
	}

	static int getMaxCount(DimensionTable table) {
		return table.maxCount;
	}

	static Dimension[] setDimensions(DimensionTable table, Dimension[] dimensions) {
		table.dimensions = dimensions;
		return dimensions;
	}

	static int[] setOffsets(DimensionTable table, int[] offsets) {
		table.offsets = offsets;
		return offsets;
	}

	static int setCount(DimensionTable table, int count) {
		table.count = count;
		return count;
	}

	static int setMaxCount(DimensionTable table, int maxCount) {
		table.maxCount = maxCount;
		return maxCount;
	}
	
}
