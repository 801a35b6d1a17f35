package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SettingsDialogCommandListener implements ActionListener
{
	final SettingsDialog dialog;

	SettingsDialogCommandListener(SettingsDialog dialog)
	{
		this.dialog = dialog;
	}

	public void actionPerformed(final ActionEvent event)
	{
		dialog.onAction(event.getActionCommand());
	}
}
