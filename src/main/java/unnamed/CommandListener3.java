package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CommandListener3 implements ActionListener
{
	final SettingsDialog dialog;

	CommandListener3(SettingsDialog dialog)
	{
		this.dialog = dialog;
	}

	public void actionPerformed(final ActionEvent event)
	{
		dialog.onAction(event.getActionCommand());
	}
}
