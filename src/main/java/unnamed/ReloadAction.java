/*
 * Action listener that flushes UsageTracker whenever an action event fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadAction implements ActionListener {
    public void actionPerformed(ActionEvent event) {
        UsageTracker.flush();
    }
}
