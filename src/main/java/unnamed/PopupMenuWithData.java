/*
 * Popup menu whose items are added by MnemonicMenu.addMenuItems and which carries one arbitrary
 * user-data object; getUserData and getSelectedPaths return the same field. Hiding the menu
 * schedules a PopupHiddenTask through invokeLater, so the task runs on the event thread after the
 * current event completes.
 */
package unnamed;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

public class PopupMenuWithData extends JPopupMenu {

	Object userData;

	public PopupMenuWithData(Object[] items, ActionListener listener) {
		MnemonicMenu.addMenuItems(this, items, listener);
	}

	public PopupMenuWithData(Object items, ActionListener listener) {
		// A single item is wrapped in a one-element array so both constructors share the same
		// builder.
		MnemonicMenu.addMenuItems(this, new Object[]{items}, listener);
	}

	@Override
	public void setVisible(boolean b)
	{
		super.setVisible(b);
		// Only hiding schedules the task; showing does not.
		if (!b)
			SwingUtilities.invokeLater(new PopupHiddenTask(this));
	}

	public void setUserData(Object str) {
		this.userData = str;
	}

	public Object getUserData() {
		return this.userData;
	}

	/** The data of the project tree's popup: the paths chosen when it was shown. */
	public Object getSelectedPaths() {
		return this.userData;
	}

	/**
	 * Search for the menu item by given text.
	 */

	public JMenuItem findItemByText(String itemName) {
		// Only direct sub-elements are searched, so items inside a nested submenu are not found.
		// The first item whose text equals itemName is returned, or null when none matches; a null
		// itemName throws.
		MenuElement[] subs = this.getSubElements();
		for (MenuElement sub : subs) {
			if (sub instanceof JMenuItem) {
				JMenuItem item = (JMenuItem) sub;
				if (itemName.equals(item.getText()))
				{
					return item;
				}
			}
		}
		return null;
	}

}
