/*
 * Passes a window-closing event on to the owning dialog's tryClose method.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CloseWindowListener extends WindowAdapter {
    final BaseDialog dialog;

    CloseWindowListener(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        dialog.tryClose();
    }
}
