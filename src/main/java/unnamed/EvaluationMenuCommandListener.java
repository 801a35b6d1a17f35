package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EvaluationMenuCommandListener
implements ActionListener {
	final EvaluationDialog dialog;
	EvaluationMenuCommandListener(EvaluationDialog dialog) {
		this.dialog = dialog;
	}
	public void actionPerformed(ActionEvent actionEvent) {
		MainFrame.dispatchCommand(actionEvent.getActionCommand(), dialog.getContentArea());
	}
}
