package unnamed;

import javax.swing.SwingUtilities;

/**
 * Listener of a ViewModel that hands tree state events to the EDT.
 */
class TreeStateEdtForwarder implements SourceListener {

    final ViewModel viewModel;

    /**
     * Constructs the TreeStateEdtForwarder
     */
    TreeStateEdtForwarder(ViewModel viewModel) {
	this.viewModel = viewModel;
    }

    /**
     * Handles the event on the EDT.
     */
    public void onChange(TreeStateEvent sse) {
	final TreeSource t = sse.getModel();
	SwingUtilities.invokeLater(
	  new StaleCheckedTask(this, t, sse));
    }

} // class TreeStateEdtForwarder
