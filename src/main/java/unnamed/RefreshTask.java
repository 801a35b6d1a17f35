package unnamed;

/**
 * Calls <code>update()</code> on an outer frame.
 */

class RefreshTask implements Runnable {

    final OuterFrame host;

    /**
     * Initializes this task.
     * @param host the frame to update.
     */

    RefreshTask(OuterFrame host) {
        this.host = host;
    }

    public void run() {
        host.onLayout();
    }
}
