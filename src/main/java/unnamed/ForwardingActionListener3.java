package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the button actions of the number input dialog to the dialog.
 */
class ForwardingActionListener3 implements ActionListener {
    final IntInputDialog dialog;

    ForwardingActionListener3(IntInputDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.handleAction(e);
    }
}
