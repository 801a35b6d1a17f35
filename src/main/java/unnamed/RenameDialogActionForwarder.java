package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the button actions of the rename dialog to the dialog.
 */
class RenameDialogActionForwarder implements ActionListener {
	final RenameDialog dialog;

	RenameDialogActionForwarder(RenameDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.handleAction(e);
	}
}
