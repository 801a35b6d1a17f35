package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the button actions of the number input dialog to the dialog.
 */
class IntInputDialogForwarder implements ActionListener {
    final IntInputDialog dialog;

    IntInputDialogForwarder(IntInputDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.handleAction(e);
    }
}
