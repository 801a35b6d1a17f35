/*
 * Unpins the toolbar panel only when it is both pinned and marked closing, then lays it out again
 * and repaints it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseTask implements ActionListener {
    final ToolbarPanel panel;

    CloseTask(ToolbarPanel floatpanel) {
        this.panel = floatpanel;
    }

    public void actionPerformed(ActionEvent actionevent) {
        if (panel.pinned && panel.closing) {
            panel.pinned = false;
            panel.revalidate();
            panel.repaint();
            // The closing flag is cleared last, so a later event does nothing until closing is set
            // again.
            panel.closing = false;
        }
    }
}
