/*
 * Keeps ManagedWindow.activeWindow in step with internal-frame focus: activation registers the
 * tracked window unless it is already active, deactivation unregisters it only while it is still
 * the active one, and closing hands off to its onClose.
 */
package unnamed;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

class ActiveFrameTracker extends InternalFrameAdapter {
	final ManagedWindow	w;

	ActiveFrameTracker(ManagedWindow mw1) {
		super();
		w = mw1;
	}

	@Override
	public void internalFrameClosing(InternalFrameEvent internalframeevent) {
		w.onClose();
	}

	@Override
	public void internalFrameActivated(InternalFrameEvent internalframeevent) {
		if (ManagedWindow.activeWindow != w)
			w.registerWithManager();
	}

	@Override
	public void internalFrameDeactivated(InternalFrameEvent internalframeevent) {
		if (ManagedWindow.activeWindow == w)
			w.unregister();
	}
}
