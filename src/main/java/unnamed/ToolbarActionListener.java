/*
 * Passes every action event unchanged to the tool panel's handleAction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarActionListener implements ActionListener {
    final MainToolPanel panel;

    ToolbarActionListener(MainToolPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.handleAction(e);
    }
}
