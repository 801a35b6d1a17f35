/*
 * Forwards each of the seven internal frame events, unchanged, to the handler returned by
 * frameUi.getHandler(). The handler is fetched again on every event rather than stored, so this
 * delegate keeps no state of its own beyond the frameUi reference.
 */
package unnamed;

import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

public class InternalFrameDelegate implements InternalFrameListener {

	final FrameUi frameUi;

	/**
	 * Protected, so only subclasses or code in this package can create one.
	 */
	protected InternalFrameDelegate(FrameUi frameUi) {
		this.frameUi = frameUi;
	}

	public void internalFrameClosing(InternalFrameEvent event) {
		// All listener methods follow this same one-line forwarding pattern.
		frameUi.getHandler().internalFrameClosing(event);
	}

	public void internalFrameClosed(InternalFrameEvent event) {
		frameUi.getHandler().internalFrameClosed(event);
	}

	public void internalFrameOpened(InternalFrameEvent event) {
		frameUi.getHandler().internalFrameOpened(event);
	}

	public void internalFrameIconified(InternalFrameEvent event) {
		frameUi.getHandler().internalFrameIconified(event);
	}

	public void internalFrameDeiconified(InternalFrameEvent event) {
		frameUi.getHandler().internalFrameDeiconified(event);
	}

	public void internalFrameActivated(InternalFrameEvent event) {
		frameUi.getHandler().internalFrameActivated(event);
	}

	public void internalFrameDeactivated(InternalFrameEvent event) {
		frameUi.getHandler().internalFrameDeactivated(event);
	}

}
