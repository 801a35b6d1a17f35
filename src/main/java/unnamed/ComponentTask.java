package unnamed;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import com.sun.jdi.VMDisconnectedException;

/**
 * The Debug tab's inspect command: runs in the session's queue, reads the target's description there,
 * then shows it in the tab's text dialog on the event thread.
 */
class ComponentTask implements Runnable
{
	final ViewModel viewModel;
	final JComponent component;
	private String text;

	ComponentTask(ViewModel viewModel, JComponent component)
	{
		this.viewModel = viewModel;
		this.component = component;
	}

	public void run()
	{
		if (text != null)
		{
			viewModel.showTextDialog(text, component);
			return;
		}
		DebugSession session = (DebugSession) viewModel.getDebugSession();
		try
		{
			text = session.target == null ? "" : session.target.description();
		}
		catch (VMDisconnectedException e)
		{
			text = "";
		}
		SwingUtilities.invokeLater(this);
	}
}
