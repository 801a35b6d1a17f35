package unnamed;

import javax.swing.SwingUtilities;

/**
 * Listener of a ViewModel that hands tree state events to the EDT.
 */
class EventDispatchAdapter2 implements TreeStateListener {

    final ViewModel viewModel;

    /**
     * Constructs the EventDispatchAdapter2
     */
    EventDispatchAdapter2(ViewModel viewModel) {
	this.viewModel = viewModel;
    }

    /**
     * Handles the event on the EDT.
     */
    public void onEvent(TreeStateEvent sse) {
	final TreeSource t = sse.getSource();
	SwingUtilities.invokeLater(
	  new StaleCheckedTask(this, t, sse));
    }

} // class EventDispatchAdapter2
