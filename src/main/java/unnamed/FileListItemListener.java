package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Lists the sources again when another folder is chosen in the library dialog.
 */
class FileListItemListener implements ItemListener
{
	final SettingsDialog2 dialog;

	FileListItemListener(SettingsDialog2 dialog)
	{
		this.dialog = dialog;
	}

	public void itemStateChanged(ItemEvent e)
	{
		SettingsDialog2.callRefreshSourceList(dialog);
	}
}
