/*
 * Copies the list's selected index into the owner's selectionIndex and refreshes the view data.
 * Events that leave the index unchanged are skipped, and -1 for no selection is stored like any
 * other index.
 */
package solsavo.viewer.text;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ListSelectionUpdater implements ListSelectionListener {
	final StringListView owner;

	ListSelectionUpdater(StringListView owner) {
		this.owner = owner;
		return;
	}

	public void valueChanged(ListSelectionEvent event) {
		int newIndex;

		newIndex = this.owner.itemList.getSelectedIndex();
		if (newIndex == this.owner.selectionIndex) return;

		this.owner.selectionIndex = newIndex;
		this.owner.getVIData().update();
		return;
	}

}
