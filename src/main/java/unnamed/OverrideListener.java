package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The override box ticked or cleared: all keys, or only the type's, are shown. */
class OverrideListener implements ActionListener {
    final NewProjectDialog dialog;

    OverrideListener(NewProjectDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.updateKeyVisibility();
    }
}
