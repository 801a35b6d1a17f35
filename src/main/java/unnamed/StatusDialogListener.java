/*
 * Hands each received status string to a ProgressCompletionTask on the Swing event thread through
 * invokeLater. The task gets this listener, which holds the shared done flag, timer, dialog and
 * card layout.
 */
package unnamed;

import java.awt.CardLayout;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

class StatusDialogListener implements StringListener {
    /**
     * Held as an array so the same flag object is shared with whoever created this listener.
     */
    final boolean[] done;
    final ActionSource timer;
    final JDialog dialog;
    final CardLayout cardLayout;

    StatusDialogListener(boolean[] done, ActionSource timer, JDialog dialog, CardLayout cardLayout) {
        this.done = done;
        this.timer = timer;
        this.dialog = dialog;
        this.cardLayout = cardLayout;
    }

    public void accept(String str) {
        SwingUtilities.invokeLater(new ProgressCompletionTask(this, str));
    }
}
