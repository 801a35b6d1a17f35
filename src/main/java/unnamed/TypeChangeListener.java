package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Another project type chosen: its directory keys are shown. */
class TypeChangeListener implements ActionListener {
    final NewProjectDialog dialog;

    TypeChangeListener(NewProjectDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.projectType = (BaseItem) dialog.typeCombo.getSelectedItem();
        dialog.loadKeyValues();
        dialog.updateKeyVisibility();
    }
}
