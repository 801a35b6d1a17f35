package unnamed;

import java.awt.Component;

import javax.swing.JScrollPane;

/**
 * The scroll pane around ClassListDialog's table of class names.
 */
class ClassFilterPanel extends JScrollPane
{
	final ClassListDialog dialog;
	final CommandHandler handler;

	ClassFilterPanel(ClassListDialog dialog, Component view, CommandHandler handler)
	{
		super(view);
		this.dialog = dialog;
		this.handler = handler;
	}

	@Override
	public void updateUI()
	{
		super.updateUI();
		// the viewport takes its view's background when the look and feel changes
		if (getViewport() != null && getViewport().getView() != null)
			getViewport().setBackground(getViewport().getView().getBackground());
	}
}
