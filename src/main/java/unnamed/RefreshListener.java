package unnamed;

import javax.swing.SwingUtilities;

/**
 * Model listener that, on close, schedules a ModelUpdateTask on the Swing event thread. It passes
 * the panel's source as read at event time.
 */
class RefreshListener extends EmptyModelListener {

    final ControlPanel panel;

    RefreshListener(ControlPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClose(ModelEvent modelEvent) {
        SwingUtilities.invokeLater(new ModelUpdateTask(this, panel.source));
    }
}
