package unnamed;

import javax.swing.SwingUtilities;

import solsavo.viewer.jgrdi.Scope;

class ScopeUpdateListener implements StateListener
{
    public boolean isActive() {
        return false;
    }
    
    ScopeUpdateListener(final DataSource dataSource) {
        this.this$0 = dataSource;
    }
    
    public void handleEvent(final StateEvent event) {
        final TreeSource treeSource = this.this$0.treeSource;
        if (treeSource == null || this.this$0.nodeSource == null) { 
            return;
         }
        final Scope scope = this.this$0.scoped ? treeSource.getScope() : null;
        final SimpleTreeNode root = this.this$0.nodeSource.getRoot();
        treeSource.setNode(root, false);
        SwingUtilities.invokeLater(new ScopeRunnable(this, treeSource, root, scope));
    }
    
    final DataSource this$0;
}
