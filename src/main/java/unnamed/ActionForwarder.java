/*
 * Passes every ActionEvent it receives straight to handleAction on the BasePanel it was given at
 * construction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder implements ActionListener {
    final BasePanel owner;
    
    ActionForwarder(BasePanel panel) {
        owner = panel;
    }

    public void actionPerformed(ActionEvent e) {
        owner.handleAction(e);
    }
}
