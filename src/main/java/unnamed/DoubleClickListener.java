package unnamed;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.io.File;

class DoubleClickListener
extends PopupMouseAdapter
{
	final FileBrowserPanel chooser;

	DoubleClickListener(FileBrowserPanel chooser3)
	{
		this.chooser = chooser3;
	}

	public void mouseClicked(MouseEvent e)
	{
		if (e.getClickCount() == 2) {
			int index = this.chooser.fileList.locationToIndex(e.getPoint());
			if (index < 0) {
				return;
			}
			BrowserFileEntry entry = (BrowserFileEntry)this.chooser.fileList.getModel().getElementAt(index);
			File file = BrowserFileEntry.getFile(entry);
			if (DirectoryUtil.isRealDirectory(file)) {
				this.chooser.changeDirectory(file, false, false, true, true);
			} else {
				this.chooser.notifyFileSelected(file, true);
			}
		}
	}

	public void showPopup(Component comp, int x, int y) {
		this.chooser.showPopupAt(x, y);
	}
}
