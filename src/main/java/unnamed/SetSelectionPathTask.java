/*
 * Selects the stored path in the outer MainFrame's project tree when run, replacing any previous
 * selection.
 */
package unnamed;

import javax.swing.tree.TreePath;

/**
 * Sets the tree selection path.
 */
public class SetSelectionPathTask
  implements Runnable
{
    private TreePath path;
    final MainFrame outer;

    public SetSelectionPathTask(MainFrame outer, TreePath path)
    {
      this.outer = outer;
      this.path = path;
    }


    public void run()
    {
        outer.projectTree.setSelectionPath(path);
    }
}
