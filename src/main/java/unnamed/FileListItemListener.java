package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Lists the sources again when another folder is chosen in the library dialog.
 */
class FileListItemListener implements ItemListener
{
	final LibraryPathsDialog dialog;

	FileListItemListener(LibraryPathsDialog dialog)
	{
		this.dialog = dialog;
	}

	public void itemStateChanged(ItemEvent e)
	{
		LibraryPathsDialog.callRefreshSourceList(dialog);
	}
}
