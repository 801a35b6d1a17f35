/*
 * Merges a newly built node's children into an existing tree node through a TreeModelUpdater, then
 * expands the path to that node and stores a fresh snapshot of the tree's source. The tree's
 * updating flag is set at the start of the run and cleared at its end.
 */
package unnamed;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

class TreeNodeInsertTask implements Runnable
{
  final SimpleTreeNode updateNode;
  final SimpleTreeNode newNode;
  final ChangeListenerBridge this_;

  TreeNodeInsertTask(ChangeListenerBridge this_,
      SimpleTreeNode updateNode,SimpleTreeNode newNode) {
    this.this_=this_;
    this.updateNode=updateNode;
    this.newNode=newNode;
  }

  public void run() {
    this_.tree.updating=true;

    TreeModelUpdater updater=new TreeModelUpdater(
      this_.tree.treeModel,this_.tree,null,null);

    updateNode.syncChildren(newNode,updater);
    // The path is built after syncing, from the node's current place in the model, so expandPath
    // opens it from the root down.
    TreePath path=new TreePath(this_.tree.treeModel.
      getPathToRoot((TreeNode)updateNode));
    this_.tree.expandPath(path);
    // The snapshot is taken after the sync so it matches the model now shown.
    this_.tree.snapshotValue=this_.tree.source.snapshot();
    this_.tree.updating=false;
  }
}
