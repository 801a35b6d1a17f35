package unnamed;

import javax.swing.SwingUtilities;

class RefreshListener extends ModelListenerAdapter {

    final ControlPanel panel;

    RefreshListener(ControlPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onRefresh(ModelEvent modelEvent) {
        final TreeSource oldM = panel.treeSource;
        SwingUtilities.invokeLater(new RefreshTask(this, oldM));
    }
}
