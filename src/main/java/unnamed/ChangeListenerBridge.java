/*
 * Forwards each change notification as a task on the Swing event thread, carrying this bridge and
 * both nodes, so handling runs later there.
 */
package unnamed;

import javax.swing.SwingUtilities;

class ChangeListenerBridge implements TreeRenderer {
    ChangeListenerBridge(DataSource d) {
        this.dataSource = d;
    }

    public void onChanged(SimpleTreeNode previous, SimpleTreeNode now) {
        SwingUtilities.invokeLater(new DeferredChangeTask(this, previous, now));
    }

    final DataSource dataSource;
}
