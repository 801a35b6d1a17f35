package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Enables the project dialog's OK button while a project is selected.
 */
class FileListSelectionHandler implements ListSelectionListener {
    final FileSelectDialog dialog;

    FileListSelectionHandler(FileSelectDialog dialog) {
        this.dialog = dialog;
    }

    public void valueChanged(ListSelectionEvent e) {
        dialog.okButton.setEnabled(dialog.fileList.getSelectedValue() instanceof ProjectDocument);
    }
}
