/*
 * Calls syncSelection on the thread tree for every selection change and ignores the event's
 * details.
 */
package unnamed;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

class TreeSelectionForwarder implements TreeSelectionListener {
	final ThreadTree	t;

	TreeSelectionForwarder(ThreadTree jt1) {
		t = jt1;
	}

	public void valueChanged(TreeSelectionEvent treeselectionevent) {
		t.syncSelection();
	}
}
