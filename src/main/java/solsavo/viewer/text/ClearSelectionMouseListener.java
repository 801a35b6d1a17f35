/*
 * Clears the owning StringTableView's cell selection on any press by storing -1 for row and
 * column. View data is refreshed only if a cell was selected before.
 */
package solsavo.viewer.text;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ClearSelectionMouseListener extends MouseAdapter {
	final StringTableView owner;

	ClearSelectionMouseListener(StringTableView owner) {
		this.owner = owner;
		return;
	}

	@Override
	public void mousePressed(MouseEvent event) {
		int row;
		int column;

		if ((this.owner.tableState == null)) return;

		row = column = -1;
		if ((row == this.owner.selectedRow) && (column == this.owner.selectedColumn)) return;

		this.owner.selectedRow = row;
		this.owner.selectedColumn = column;
		this.owner.getVIData().update();
		return;
	}

}
