package unnamed;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/** Closes a dialog of the debug session when the session closes. */
class DialogOwner extends EmptyModelListener
{
	final JDialog dialog;

	DialogOwner(JDialog dialog)
	{
		this.dialog = dialog;
	}

	public void onOpen(ModelEvent e)
	{
		SwingUtilities.invokeLater(dialog::dispose);
	}
}
