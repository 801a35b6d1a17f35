package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;

/** Closes the options dialog; the first button (OK) marks the choice as confirmed. */
class OptionsButtonListener implements ActionListener {
    final boolean[] confirmed;
    final JDialog dialog;

    OptionsButtonListener(boolean[] confirmed, JDialog dialog) {
        this.confirmed = confirmed;
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent event) {
        JButton button = (JButton) event.getSource();
        confirmed[0] = button.getParent().getComponent(0) == button;
        dialog.setVisible(false);
    }
}
