package unnamed;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Selects a path in a tree when run.
 */

public class SelectPathTask implements Runnable {

    private TreePath path;
    private JTree tree;

    /**
     * Constructor.
     */
    public SelectPathTask(JTree tree, TreePath path) {
        this.tree=tree;
        this.path=path;
    }

    public void run() {
        tree.setSelectionPath(path);
    }
}
