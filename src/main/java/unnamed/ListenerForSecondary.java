package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the output that a background job has queued; ends the session when
 * the job is done and all is shown.
 */
class ListenerForSecondary implements ActionListener {
    final ConnectionManager session;

    ListenerForSecondary(ConnectionManager session) {
        this.session = session;
    }

    public void actionPerformed(ActionEvent e) {
        ConnectionManager q = session;
        OutputQueue queue = q.sessionResult;
        if (queue.autoFlush) {
            q.idleTimer.stop();
            return;
        }
        boolean done = queue.discardOnError;
        OutputEntry entry;
        while ((entry = queue.dequeue()) != null) {
            MainFrame.appendEncodedText(entry.text, entry.charset, entry.level);
        }
        if (done) {
            q.idleTimer.stop();
            q.endSession();
        }
    }
}
