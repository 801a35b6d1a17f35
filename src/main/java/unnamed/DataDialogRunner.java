/*
 * Runs UsageTracker.requestSession on the stored data in whatever thread executes it, then queues
 * a TimestampRunnable holding the boolean result onto the Swing event thread.
 */
package unnamed;

import javax.swing.SwingUtilities;

class DataDialogRunner implements Runnable {

    final String data;

    DataDialogRunner(String data) {
        this.data = data;
    }

    public void run() {
        boolean result = UsageTracker.requestSession(data);
        SwingUtilities.invokeLater(new TimestampRunnable(this, result));
    }

} // class DataDialogRunner
