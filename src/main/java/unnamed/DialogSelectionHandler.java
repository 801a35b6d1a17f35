package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This inner class updates the dialog based on whether or not an item is
 * selected.
 */
class DialogSelectionHandler implements ListSelectionListener {
    final FileListDialog dialog;

    DialogSelectionHandler(FileListDialog dialog) {
        this.dialog = dialog;
    }

    public void valueChanged(ListSelectionEvent e) {
        // Ignore events that are part of a series of changes.
        if (e.getValueIsAdjusting()) {
            return;
        }

        // Update the dialog based on whether or not an entry is selected.
        FileListDialog.updateButtonsOf(dialog,
                FileListDialog.listOf(dialog).getSelectedIndex() != -1);
    }
}
