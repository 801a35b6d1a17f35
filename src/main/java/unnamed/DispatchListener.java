/*
 * Tree listener that passes each event node to a StateUpdateTask on the Swing event thread, so the
 * frame is updated there whichever thread fires the event.
 */
package unnamed;

import javax.swing.SwingUtilities;

class DispatchListener implements TreeListener {
    final MainFrame frame;

    DispatchListener(MainFrame frame) {
        this.frame = frame;
    }

    public void onEvent(LabeledNode node) {
        SwingUtilities.invokeLater(new StateUpdateTask(frame, node));
    }
}
