/*
 * Clears the dialog's status text on a mouse move once more than 3000 ms have passed since
 * statusTime. For example, statusTime 10000 clears on a move at 13001 but not at 13000.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class TableMouseMotionListener extends MouseMotionAdapter {
    final ZipViewerDialog dialog;

    TableMouseMotionListener(ZipViewerDialog dialog) {
        this.dialog = dialog;
    }

    public void mouseMoved(MouseEvent e) {
        // A statusTime of zero or less means no timed status is pending, so nothing is cleared.
        if (dialog.statusTime > 0) {
            long currentTime = System.currentTimeMillis();
            if (currentTime > dialog.statusTime + 3000) {
                dialog.setStatus("");
            }
        }
    }

}
