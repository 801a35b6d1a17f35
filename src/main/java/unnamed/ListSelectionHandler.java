/*
 * Refreshes the owner's buttons for the current entry on every selection change, without reading
 * the event.
 */
package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ListSelectionHandler implements ListSelectionListener {
	final FileListPanel owner;

	ListSelectionHandler(FileListPanel owner) {
		this.owner = owner;
	}

    /**
     * Updates the info label for the newly selected entry.
     */
    public void valueChanged(ListSelectionEvent e) {
        // The cast requires getDefaultBorder to return a FileListEntry.
        FileListPanel.updateButtonsOf(owner, (FileListEntry) owner.table.getDefaultBorder());
    }
}
