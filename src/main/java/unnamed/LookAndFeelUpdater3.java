package unnamed;

import javax.swing.SwingUtilities;

class LookAndFeelUpdater3 implements UiUpdatable
{
	public void updateUI()
	{
		SwingUtilities.updateComponentTreeUI(UndoEditActions.editActionsMenuItems);
	}
}
