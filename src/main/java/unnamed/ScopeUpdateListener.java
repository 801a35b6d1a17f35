/*
 * On each state event, resets the data source's tree to the node source's root. It then schedules
 * a ScopeRunnable on the event thread with the scope captured before the reset, or null when the
 * source is not scoped. isActive always returns false.
 */
package unnamed;

import javax.swing.SwingUtilities;

import solsavo.viewer.jgrdi.Scope;

class ScopeUpdateListener implements StateListener
{
    public boolean isActive() {
        return false;
    }
    
    ScopeUpdateListener(final DataSource dataSource) {
        this.dataSource = dataSource;
    }
    
    public void handleEvent(final StateEvent event) {
        final TreeSource treeSource = this.dataSource.treeSource;
        if (treeSource == null || this.dataSource.nodeSource == null) { 
            return;
         }
        // The scope is read before setNode, so the ScopeRunnable gets the value from before the
        // reset.
        final Scope scope = this.dataSource.scoped ? treeSource.getScope() : null;
        final SimpleTreeNode root = this.dataSource.nodeSource.getRoot();
        treeSource.setNode(root, false);
        SwingUtilities.invokeLater(new ScopeRunnable(this, treeSource, root, scope));
    }
    
    final DataSource dataSource;
}
