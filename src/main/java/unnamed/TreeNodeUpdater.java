package unnamed;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

class TreeNodeUpdater implements Runnable {

    final TreeRefresher owner;
    final SimpleTreeNode updateNode;
    final SimpleTreeNode newNode;

    TreeNodeUpdater( TreeRefresher relocationTypeEditor,
      SimpleTreeNode updateNode, SimpleTreeNode newNode ) {
	this.owner = relocationTypeEditor;
	this.updateNode = updateNode;
	this.newNode = newNode;
    }

    public void run() {
	owner.tree.updating = true;
	TreeModelUpdater callback =
	  new TreeModelUpdater( owner.tree.model,
	  owner.tree, null, null );
	updateNode.syncChildren( newNode, callback );
	// expand the tree at this point:
	TreePath newPath = new TreePath(
	  owner.tree.model.getPathToRoot(
	  (TreeNode) updateNode ) );
	owner.tree.expandPath( newPath );
	owner.tree.stamp = owner.tree.tracker.stamp();
	owner.tree.updating = false;

	owner.tree.startEditingAtPath( newPath );
    }

} // class TreeNodeUpdater
