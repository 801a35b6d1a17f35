package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionSyncListener implements ListSelectionListener {
	final ListViewer listViewer;
	SelectionSyncListener(ListViewer lViewer) {
		this.listViewer = lViewer;
	}
	public void valueChanged(ListSelectionEvent evt) {
		ListViewer.access$100(this.listViewer, (ListEntry)this.listViewer.entryList.getSelected());
	}
}
