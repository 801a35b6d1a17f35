package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Another main class chosen: the manifest settings table shows it. */
class ComboSelectionListener implements ActionListener {
    final FileChooserDialog dialog;

    ComboSelectionListener(FileChooserDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        if (dialog.comboUpdating) {
            return;
        }
        dialog.syncMainClassRow();
    }
}
