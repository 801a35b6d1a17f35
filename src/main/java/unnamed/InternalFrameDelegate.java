package unnamed;

import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

public class InternalFrameDelegate implements InternalFrameListener {

	final FrameUi frameUi;

	protected InternalFrameDelegate(FrameUi frameUi) {
		this.frameUi = frameUi;
	}

	public void internalFrameClosing(InternalFrameEvent event) {
		frameUi.getDelegate().internalFrameClosing(event);
	}

	public void internalFrameClosed(InternalFrameEvent event) {
		frameUi.getDelegate().internalFrameClosed(event);
	}

	public void internalFrameOpened(InternalFrameEvent event) {
		frameUi.getDelegate().internalFrameOpened(event);
	}

	public void internalFrameIconified(InternalFrameEvent event) {
		frameUi.getDelegate().internalFrameIconified(event);
	}

	public void internalFrameDeiconified(InternalFrameEvent event) {
		frameUi.getDelegate().internalFrameDeiconified(event);
	}

	public void internalFrameActivated(InternalFrameEvent event) {
		frameUi.getDelegate().internalFrameActivated(event);
	}

	public void internalFrameDeactivated(InternalFrameEvent event) {
		frameUi.getDelegate().internalFrameDeactivated(event);
	}

}
