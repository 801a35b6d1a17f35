package unnamed;

import java.util.List;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Keeps one selection among the watch rows of a LayoutHost (was TreeSelectionSync.2.java: not a piece of
 * TreeSelectionSync, which serves TreeEditorHelper, but LayoutHost's own listener).
 */
class RowSelectionListener implements TreeSelectionListener {
	
	RowSelectionListener(LayoutHost layouthost) {
	    this.layoutHost = layouthost;
	}
	
	public void valueChanged(TreeSelectionEvent treeselectionevent) {
	    JTree jtree = (JTree) treeselectionevent.getSource();
	    if (jtree.getSelectionCount() == 0) {
			return;
		}
	    for (InputRow inputrow : (List<InputRow>) layoutHost.views) {
			if (InputRow.treeOf(inputrow) != jtree
					&& InputRow.treeOf(inputrow).getSelectionCount() > 0) {
				InputRow.treeOf(inputrow).clearSelection();
			}
		}
	}
	
	final LayoutHost layoutHost;
	
}
