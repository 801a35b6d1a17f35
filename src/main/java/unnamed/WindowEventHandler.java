package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Passes the events of an undocked window's frame on to its window, as ActiveFrameTracker does
 * for a docked one.
 */
class WindowEventHandler extends WindowAdapter
{
	final ManagedWindow w;

	WindowEventHandler(ManagedWindow w)
	{
		this.w = w;
	}

	@Override
	public void windowClosing(WindowEvent e)
	{
		w.onClose();
	}

	@Override
	public void windowActivated(WindowEvent e)
	{
		if (ManagedWindow.activeWindow != w)
			w.registerWithManager();
	}

	@Override
	public void windowDeactivated(WindowEvent e)
	{
		if (ManagedWindow.activeWindow == w)
			w.unregister();
	}
}
