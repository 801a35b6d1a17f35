/*
 * Holds a fixed row and column pair on top of an IntHolder built with 12.
 */
package unnamed;

public class GridCell extends IntHolder {
	public GridCell(int _row, int _column) {
		super(12);
		row = _row;
		column = _column;
	}

	public int getRow() {
		return row;
	}

	public int getColumn() {
		return column;
	}

	//---------------------------------------------------------------------------

	private int row;
	private int column;
}
