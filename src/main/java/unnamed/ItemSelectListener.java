/*
 * Reacts to a side menu item click by asking the main frame to show the file held by that item.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ItemSelectListener implements ActionListener {

	final MainFrame mainFrame;

	ItemSelectListener(MainFrame mainFrame) {
		this.mainFrame = mainFrame;
	}

	public void actionPerformed(ActionEvent e) {
		// Unchecked cast: the event source must be a ValueMenuItem, or this throws
		// ClassCastException.
		ValueMenuItem<NamedFile> sideMenuItem = (ValueMenuItem<NamedFile>) e.getSource();
		NamedFile file = sideMenuItem.getValue();
		// An item with no value passes null to showItem rather than dereferencing it.
		if (file == null) {
			MainFrame.showItem(mainFrame, null, false, true, mainFrame);
		} else {
			MainFrame.showItem(mainFrame, file.getFile(), false, true, mainFrame);
		}
	}

}
