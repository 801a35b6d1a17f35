package unnamed;

import javax.swing.SwingUtilities;

class LookAndFeelUpdater3 implements ProjectHost
{
	public void updateUI()
	{
		SwingUtilities.updateComponentTreeUI(UndoEditActions.editActionsMenuItems);
	}
}
