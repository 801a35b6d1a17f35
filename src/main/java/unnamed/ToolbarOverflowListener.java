package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles the overflow button click event.  (Rebuilds the menu from the
 * layout, then displays the menu.)
 */
class ToolbarOverflowListener
implements ActionListener
{
	ToolbarOverflowListener(AppToolBar toolBar, ToolbarLayout layout)
	{
		this.toolBar = toolBar;
		this.layout = layout;
	}

	@Override
	public void actionPerformed(ActionEvent event)
	{
		layout.rebuildOverflowMenu();
		if (null == toolBar.popupMenu)
			return;
		Component button = (Component)event.getSource();
		Dimension size = button.getSize();
		toolBar.popupMenu.show(button, 0, size.height);
	}

	ToolbarLayout layout;
	AppToolBar toolBar;
}
