/*
 * On every selection change, passes the selected row's item to the viewer's updateButtons, or null
 * when no row is selected. The table's model must be a TableModelImpl for the cast.
 */
package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionSyncListener implements ListSelectionListener {
	final ListViewer listViewer;
	SelectionSyncListener(ListViewer lViewer) {
		this.listViewer = lViewer;
	}
	public void valueChanged(ListSelectionEvent evt) {
		int row = this.listViewer.table.getSelectedRow();
		this.listViewer.updateButtons(row < 0 ? null : (ListEntry) ((TableModelImpl) this.listViewer.table.getModel()).getItemAt(row));
	}
}
