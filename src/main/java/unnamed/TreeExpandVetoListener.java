/*
 * Forwards tree expand and collapse notices to static hooks on DataSource, passing the stored data
 * source. Any ExpandVetoException those hooks throw passes through and vetoes the change.
 */
package unnamed;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;

class TreeExpandVetoListener implements TreeWillExpandListener {
    final DataSource dataSource;
    TreeExpandVetoListener(DataSource dataSource) {
        this.dataSource = dataSource;
    }
    @Override public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException {
        DataSource.onWillExpand(dataSource, event);
    }
    @Override public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {
        DataSource.onWillCollapse(dataSource, event);
    }
}
