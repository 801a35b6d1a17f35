/*
 * Pins a toolbar panel that is still opening, on the first action event after opening is set. It
 * sets pinned, lays out and repaints the panel, then clears opening. Further events do nothing
 * until pinned is false and opening is true again.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RevalidateListener implements ActionListener {

    final ToolbarPanel toolbarPanel;

    RevalidateListener(ToolbarPanel toolbarpanel) {
        toolbarPanel = toolbarpanel;
    }

    public void actionPerformed(ActionEvent actionevent) {
        if(!toolbarPanel.pinned && toolbarPanel.opening) {
            toolbarPanel.pinned = true;
            toolbarPanel.revalidate();
            toolbarPanel.repaint();
            toolbarPanel.opening = false;
        }
    }
}
