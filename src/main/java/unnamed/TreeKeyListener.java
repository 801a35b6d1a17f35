/*
 * When Enter is pressed, opens every selected project tree node in the outer MainFrame by calling
 * openTreeNode once per selected path, in selection order.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.tree.TreePath;

/**
 * Opens the selected tree entries when Enter is pressed.
 *
 */
class TreeKeyListener
  extends KeyAdapter
{
    final MainFrame outer;

    TreeKeyListener(MainFrame outer)
    {
        super();
      this.outer = outer;
    }


    public void keyPressed(KeyEvent e)
      {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
        {
          TreePath[] paths = outer.projectTree.getSelectionPaths();
          // getSelectionPaths returns null when nothing is selected.
          if (paths == null)
          {
            return;
          }
          for (int i = 0; i < paths.length; ++i)
          {
            outer.openTreeNode(paths[i]);
          }
        }
      }
}
