/*
 * For each tree entry it receives, tells the owner's tree model that the node changed if the
 * entry's user object is in the captured collection. Only those nodes are reported.
 */
package unnamed;

import java.util.Collection;

import javax.swing.tree.TreeNode;

class NodeChangeListener implements EventHandler {
    NodeChangeListener(ThreadTree owner, Collection changed) {
        this.owner = owner;
        this.changed = changed;
    }

    public void handle(SimpleTreeNode entry) {
        if(changed.contains(entry.getUserObject())) {
            // The entry must also be a TreeNode, or the cast throws.
            owner.treeModel.nodeChanged((TreeNode) entry);
        }
    }

    final Collection changed;
    final ThreadTree owner;
}
