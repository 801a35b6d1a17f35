package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This inner class updates the dialog based on whether or not an item is
 * selected.
 */
class ListSelectionHandler implements ListSelectionListener {
    final FileListDialog dialog;

    ListSelectionHandler(FileListDialog dialog) {
        this.dialog = dialog;
    }

    public void valueChanged(ListSelectionEvent e) {
        // Ignore events that are part of a series of changes.
        if (e.getValueIsAdjusting()) {
            return;
        }

        // Update the dialog based on whether or not an entry is selected.
        FileListDialog._access$600(dialog,
                FileListDialog._access$500(dialog).getSelectedIndex() != -1);
    }
}
