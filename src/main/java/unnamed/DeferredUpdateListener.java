package unnamed;

import javax.swing.SwingUtilities;

/**
 * Listener that hands each event, with the control panel's tree source, to a
 * {@link StatusUpdater} run later on the event dispatch thread.
 */
class DeferredUpdateListener implements TreeListener {
    /** Control panel to update */
    final ControlPanel controlPanel;

    DeferredUpdateListener(ControlPanel panel) {
        this.controlPanel = panel;
    }

    @Override
    public void onEvent(LabeledNode source) {
        SwingUtilities.invokeLater(new StatusUpdater(this, controlPanel.source, source));
    }
}
