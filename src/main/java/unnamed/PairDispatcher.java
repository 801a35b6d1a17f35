/*
 * Defers each dispatched node pair to the Swing event thread by queuing a NodePairTask that holds
 * this dispatcher and both nodes.
 */
package unnamed;

import javax.swing.SwingUtilities;

class PairDispatcher implements TreeRenderer {
	final DataSource dataSource;

	PairDispatcher(DataSource d1) {
		dataSource = d1;
	}

	public void dispatch(SimpleTreeNode d1, SimpleTreeNode m) {
		SwingUtilities.invokeLater(new NodePairTask(this, d1, m));
	}
}
