package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class MemberPickerCloseListener extends WindowAdapter {
    final ViewModel viewModel;
    final DialogCallbacks callbacks;
    final MemberPickerDialog dialog;

    MemberPickerCloseListener(MemberPickerDialog dialog, ViewModel viewModel, DialogCallbacks callbacks) {
        this.dialog = dialog;
        this.viewModel = viewModel;
        this.callbacks = callbacks;
    }

    public void windowClosed(WindowEvent event) {
        viewModel.removeTask(callbacks);
    }
}
