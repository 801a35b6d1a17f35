package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenSourceMenuListener implements ActionListener {

	final ActionParams controller;
	final ViewModel viewModel;

	OpenSourceMenuListener(ViewModel viewModel, ActionParams controller) {
		this.viewModel = viewModel;
		this.controller = controller;
	}

	public void actionPerformed(ActionEvent event) {
		this.viewModel.openSourceFile(
				this.controller.getDocumentFile(),
				this.controller.getComponent(),
				this.controller.getDocument(),
				this.controller.getBaseDirectory());
	}

}
