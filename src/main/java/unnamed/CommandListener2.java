package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CommandListener2
implements ActionListener {
	final EvaluationDialog dialog;
	CommandListener2(EvaluationDialog dialog) {
		this.dialog = dialog;
	}
	public void actionPerformed(ActionEvent actionEvent) {
		MainFrame.dispatchCommand(actionEvent.getActionCommand(), dialog.getContentArea());
	}
}
