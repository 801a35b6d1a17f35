/*
 * Passes each event, with its tree model, to a CurrentCheckTask that runs later on the Swing event
 * thread, not on the calling thread.
 */
package unnamed;

import javax.swing.SwingUtilities;

class ChangeDispatcher implements EventCallback {
    final ViewModel viewModel;

    ChangeDispatcher(ViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public void onEvent(FlaggedItem event) {
        TreeSource tree = event.getModel();
        SwingUtilities.invokeLater(new CurrentCheckTask(this, tree, event));
    }
}
