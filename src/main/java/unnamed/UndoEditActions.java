/*
 * Builds one shared popup edit menu for text components and carries out its commands.
 * createEditMenu creates the menu on first use. On each call it binds the menu to the given text
 * component and undo manager, and refreshes item states and undo/redo texts from them.
 * performEditAction then maps the clicked command to an operation on that bound pair. Because the
 * menu is static, only the latest binding takes effect.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

public final class UndoEditActions
{
	private UndoEditActions() {}

	public static PopupMenuWithData createEditMenu(JTextComponent textComp, UndoManager undoMgr)
	{
		// The items are built once; later calls only rebind and refresh them.
		if (editActionsMenuItems == null)
		{
			editActionsMenuItems = new PopupMenuWithData(new Object[]
			{
				strings[5], strings[4], null, strings[3], strings[1], strings[7],
				strings[2], strings[6], strings[0]
			}, editActionsMenu);

			undoMenuItem = editActionsMenuItems.findItemByText(strings[5]);
			redoMenuItem = editActionsMenuItems.findItemByText(strings[4]);
			// The undo and redo items get their text replaced by the manager's presentation names
			// below. Fixing their action commands to the labels keeps performEditAction matching
			// them.
			undoMenuItem.setActionCommand(strings[5]);
			redoMenuItem.setActionCommand(strings[4]);
			// Registered once, together with the first menu build.
			UiUpdater.addUpdatable(new EditMenuItemsUiUpdater());
		}

		// Rebinding on each call makes performEditAction act on the component this menu was last
		// prepared for.
		editActionsMenuItems.setUserData(new UndoBinding(textComp,undoMgr));

		// Equal start and end, for example 5 and 5, means only a caret, so the three
		// selection-based items are disabled.
		boolean hasSelection = textComp.getSelectionStart() != textComp.getSelectionEnd();
		editActionsMenuItems.findItemByText(strings[3]).setEnabled(hasSelection);
		editActionsMenuItems.findItemByText(strings[1]).setEnabled(hasSelection);
		editActionsMenuItems.findItemByText(strings[2]).setEnabled(hasSelection);

		// An empty document disables the two items that need content.
		boolean hasContent = textComp.getText().length() > 0;
		editActionsMenuItems.findItemByText(strings[6]).setEnabled(hasContent);
		editActionsMenuItems.findItemByText(strings[0]).setEnabled(hasContent);

		undoMenuItem.setText(undoMgr.getUndoPresentationName());
		redoMenuItem.setText(undoMgr.getRedoPresentationName());
		undoMenuItem.setEnabled(undoMgr.canUndo());
		redoMenuItem.setEnabled(undoMgr.canRedo());

		return editActionsMenuItems;
	}

	/**
	 * Commands are compared with the same labels used to build the menu; an unmatched command does
	 * nothing.
	 */
	static void performEditAction(ActionEvent e, UndoBinding userData)
	{
		String cmd = e.getActionCommand();
		if (cmd.equals(strings[5]))
			UndoBinding.getUndoManager(userData).undo();
		else
			if (cmd.equals(strings[4]))
				UndoBinding.getUndoManager(userData).redo();
			else
				if (cmd.equals(strings[3]))
					UndoBinding.getTextComponent(userData).cut();
				else
					if (cmd.equals(strings[1]))
						UndoBinding.getTextComponent(userData).copy();
					else
						if (cmd.equals(strings[7]))
							UndoBinding.getTextComponent(userData).paste();
						else
							if (cmd.equals(strings[2]))
								UndoBinding.getTextComponent(userData).replaceSelection("");
							else
								if (cmd.equals(strings[6]))
									UndoBinding.getTextComponent(userData).setText("");
								else if (cmd.equals(strings[0]))
									UndoBinding.getTextComponent(userData).selectAll();
	}

	/**
	 * Null until the first createEditMenu call.
	 */
	static PopupMenuWithData editActionsMenuItems;
	private static JMenuItem undoMenuItem;
	private static JMenuItem redoMenuItem;

	private static ActionListener editActionsMenu = new PopupActionListener();

	/**
	 * Indices 5 and 4 are undo and redo, 3, 1 and 2 need a selection, 6 and 0 need content, and 7
	 * is never disabled here.
	 */
	private static String[] strings = new String[]
		{
				xorDecode(toXorChars("")), xorDecode(toXorChars("")),
				xorDecode(toXorChars("")), xorDecode(toXorChars("")),
				xorDecode(toXorChars("")), xorDecode(toXorChars("")),
				xorDecode(toXorChars("")), xorDecode(toXorChars(""))
		};

	private static char[] toXorChars(String s)
	{
			char[] cs = s.toCharArray();
			if (cs.length == 1)
			{
					cs[0] = (char) (cs[0] ^ 0x1C);
			}
			return cs;
	}

	private static String xorDecode(char[] cs)
	{
			for (int i = 0, l = cs.length; i < l; i++)
			{
					char k = 0;
					switch (i % 5)
					{
							case 0:
							{
									k = 0x19;
									break;
							}
							case 1:
							{
									k = 0x9;
									break;
							}
							case 2:
							{
									k = 0x19;
									break;
							}
							case 3:
							{
									k = 0x47;
									break;
							}
							default:
							{
									k = 0x1C;
									break;
							}
					}
					cs[i] = (char)(cs[i] ^ k);
			}
			return new String(cs).intern();
	}

}
