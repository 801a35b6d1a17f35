package unnamed;

import java.util.List;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

class TreeSelectionSync implements TreeSelectionListener {
	
	TreeSelectionSync(LayoutHost layouthost) {
	    this.layoutHost = layouthost;
	}
	
	public void valueChanged(TreeSelectionEvent treeselectionevent) {
	    JTree jtree = (JTree) treeselectionevent.getSource();
	    if (jtree.getSelectionCount() == 0) {
			return;
		}
	    for (InputRow inputrow : (List<InputRow>) layoutHost.rows) {
			if (InputRow._access$000(inputrow) != jtree
					&& InputRow._access$000(inputrow).getSelectionCount() > 0) {
				InputRow._access$000(inputrow).clearSelection();
			}
		}
	}
	
	final LayoutHost layoutHost;
	
}
