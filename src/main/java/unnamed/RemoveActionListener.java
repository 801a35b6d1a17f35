package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Drops the edits of the manifest settings table: it shows the saved entries again. */
class RemoveActionListener implements ActionListener {
    final FileChooserDialog dialog;

    RemoveActionListener(FileChooserDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.refreshSettingsTable();
    }
}
