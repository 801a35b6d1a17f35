package unnamed;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

class ActiveFrameTracker extends InternalFrameAdapter {
	final MainFrame	w;

	ActiveFrameTracker(MainFrame mw1) {
		super();
		w = mw1;
	}

	@Override
	public void internalFrameClosing(InternalFrameEvent internalframeevent) {
		w.onClose();
	}

	@Override
	public void internalFrameActivated(InternalFrameEvent internalframeevent) {
		if (MainFrame.holderWindow != w)
			w.registerWithManager();
	}

	@Override
	public void internalFrameDeactivated(InternalFrameEvent internalframeevent) {
		if (MainFrame.holderWindow == w)
			w.unregister();
	}
}
