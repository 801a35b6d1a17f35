package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * An instance of this class listens for a window's closure and then removes
 * the callbacks from the view model.
 */
class DockWindowCloseListener extends WindowAdapter {

    final PopupDialog popup;

    final ViewModel viewModel;

    final DialogCallbacks callbacks;

    /**
     * Creates a new instance of this class.
     *
     * @param dialog the owning PopupDialog
     * @param window a ViewModel
     * @param handler the DialogCallbacks to remove
     */
    DockWindowCloseListener(PopupDialog dialog, ViewModel window, DialogCallbacks handler) {
        this.popup = dialog;
        this.viewModel = window;
        this.callbacks = handler;
    }

    /**
     * Invoked when a window has been closed.
     *
     * @param e a WindowEvent
     */
    @Override
    public void windowClosed(WindowEvent e) {
        viewModel.removeTask(callbacks);
    }
}
