/*
 * Passes every action event to the main frame's dispatcher, along with the frame and its current
 * action target. The event itself is not used.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionHandler2 implements ActionListener {
    final MainFrame app;

    ActionHandler2(MainFrame app) {
        this.app = app;
    }

    public void actionPerformed(ActionEvent event) {
        this.app.actionDispatcher.dispatch(this.app, this.app.actionTarget, null);
    }
}
