/*
 * Hands each UiEvent to the Swing event thread by queuing an EventTask that holds this adapter and
 * the event.
 */
package unnamed;

import javax.swing.SwingUtilities;

class EventDispatchAdapter
implements ValueListener {

    @Override
    public void onEvent(UiEvent e) {
        SwingUtilities.invokeLater(
            new EventTask(this, e));
    }

    final ListPanel listPanel;

    EventDispatchAdapter(ListPanel panel) {
        this.listPanel = panel;
    }
}
