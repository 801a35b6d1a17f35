package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/** The keys page's buttons: the first puts back the type's keys, the other clears them. */
class AddKeyListener implements ActionListener {
    final NewProjectDialog dialog;

    AddKeyListener(NewProjectDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        JButton button = (JButton) e.getSource();
        if (button.getParent().getComponent(0) == button) {
            dialog.loadKeyValues();
        } else {
            dialog.clearKeyValues();
        }
    }
}
