package unnamed;

import javax.swing.SwingUtilities;

class EditMenuItemsUiUpdater implements UiUpdatable
{
	public void updateUI()
	{
		SwingUtilities.updateComponentTreeUI(UndoEditActions.editActionsMenuItems);
	}
}
