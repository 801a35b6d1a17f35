/*
 * Turns a mouse press on the table area into a selected cell. The row and column are stored on the
 * owning StringTableView, and its view data is refreshed only when the cell changes.
 */
package solsavo.viewer.text;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import unnamed.SwingUtil;

class CellSelectionMouseListener extends MouseAdapter {
	final StringTableView owner;

	CellSelectionMouseListener(StringTableView owner) {
		this.owner = owner;
		return;
	}

	@Override
	public void mousePressed(MouseEvent event) {
		int row;
		int column;

		if ((this.owner.tableState == null)) return;

		// A press with the SwingUtil.menuShortcutKeyMask bit set clears the selection to -1, -1.
		if ((event.getModifiers() & SwingUtil.menuShortcutKeyMask) != 0) {
			row = column = -1;
		}
		else {
			// Integer division of pixel position by cell size gives the cell. For example, x 130
			// with cellWidth 60 is column 2.
			column = event.getX() / this.owner.cellWidth;
			row = event.getY() / this.owner.cellHeight;
		}
		if ((row == this.owner.selectedRow) && (column == this.owner.selectedColumn)) return;

		this.owner.selectedRow = row;
		this.owner.selectedColumn = column;
		this.owner.getVIData().update();
		return;
	}

}
