/*
 * Marks a tree node copyable just before it expands and not copyable just before it collapses; it
 * never vetoes either change.
 */
package unnamed;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;

class TreeExpandGuard
		implements TreeWillExpandListener {

	final ThreadTree threadTree;

	TreeExpandGuard(ThreadTree threadTree) {
		this.threadTree = threadTree;
	}

	/**
	 * The last path component must be a SimpleTreeNode, or the cast throws ClassCastException.
	 */
	public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException {

		// While the thread tree is rebuilding, expansion events leave node flags untouched.
		if (threadTree.rebuilding) {
			return;
		}

		((SimpleTreeNode) event.getPath().
				getLastPathComponent()).
				setCopyable(true);
	}

	public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {

		if (threadTree.rebuilding) {
			return;
		}

		((SimpleTreeNode) event.getPath().
				getLastPathComponent()).
				setCopyable(false);
	}

}
