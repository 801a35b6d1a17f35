/*
 * Handles clicks on a tree: a double-click hands the path under the pointer, null over empty
 * space, to openTreeNode; a single click without Ctrl or Shift on empty space clears the project
 * tree's selection; popup requests go to the main frame.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

class TreeMouseListener
	extends PopupMouseAdapter
{
	public JTree tree;
	final MainFrame mainFrame;


	public TreeMouseListener(MainFrame mainFrame, JTree tree)
	{
		this.mainFrame = mainFrame;
		this.tree = tree;
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
		if (e.getClickCount() == 2)
		{
			TreePath path = tree.getPathForLocation(e.getX(),
													e.getY());
			mainFrame.openTreeNode(path);
		}
		else if (e.getClickCount() == 1)
		{
			if ((e.getModifiers()
				 & (InputEvent.CTRL_MASK
					| InputEvent.SHIFT_MASK)) == 0)
			{
				TreePath path = tree.getPathForLocation(e.getX(),
														e.getY());
				if (path == null)
				{
					mainFrame.projectTree.clearSelection();
				}
			}
		}
	}

	@Override
	public void showPopup(Component component, int x, int y)
	{
		mainFrame.showTreePopup(x, y);
	}


}
