/*
 * Holds one table page: its visible row and column bounds, parallel 2-D arrays of selection,
 * values, strings and editability, and the row and column counts.
 */
package solsavo.viewer.text;

import solsavo.viewer.jgrdi.Value;

class TextLayoutModel {
	int firstRow;
	int lastRow;
	int firstColumn;
	int lastColumn;
	boolean[][] selected;
	Value[][] values;
	String[][] strings;
	boolean[][] editable;
	int rowCount;
	int columnCount;

	TextLayoutModel() {
		return;
	}

}
