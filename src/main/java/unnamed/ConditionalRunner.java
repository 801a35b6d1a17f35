/*
 * Refreshes the listener's owner only if the main frame's auto-refresh flag is set at the moment
 * the task runs.
 */
package unnamed;

class ConditionalRunner implements Runnable {
    final ThreadDumpListener listener;

    ConditionalRunner(ThreadDumpListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (MainFrame.instance.autoRefresh) {
            this.listener.owner.refresh();
        }
    }
}
