/*
 * Keeps selection exclusive across the trees in owner.nodes. When one tree selects something,
 * every other tree holding a selection is cleared.
 */
package unnamed;

import java.util.Collection;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

class TreeSelectionSync implements TreeSelectionListener {
	final TreeEditorHelper owner;
	
	TreeSelectionSync(TreeEditorHelper panel) {
		this.owner = panel;
	}
	
	
	public void valueChanged(TreeSelectionEvent e) {
		JTree sourceTree = (JTree)e.getSource();
		// Events that leave the source with no selection are ignored. This covers the events that
		// clearSelection fires on the other trees when they share this listener, so the clearing
		// does not cascade.
		if (sourceTree.getSelectionCount() == 0) {
			return;
		}
		for (NoAutoScrollTree tree : (Collection<NoAutoScrollTree>)owner.nodes.values()) {
			// The reference comparison skips the source tree, and trees that are already empty are
			// left alone.
			if (tree != sourceTree && tree.getSelectionCount() > 0) {
				tree.clearSelection(); 
			}
		}
	}
}
