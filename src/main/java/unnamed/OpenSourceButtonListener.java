package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenSourceButtonListener implements ActionListener {
    final ActionParams controller;
    final ViewModel viewModel;

    OpenSourceButtonListener(ViewModel parameterViewModel, ActionParams parameterController) {
        this.viewModel = parameterViewModel;
        this.controller = parameterController;
    }

    public void actionPerformed(ActionEvent parameterEvent) {
        this.viewModel.openSourceFile(
                this.controller.getDocumentFile(),
                this.controller.getComponent(),
                this.controller.getDocument(),
                this.controller.getBaseDirectory());
    }
}
