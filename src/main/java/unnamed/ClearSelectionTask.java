/*
 * Deferred call to the frame's showPrimary with false and true.
 */
package unnamed;

class ClearSelectionTask implements Runnable {
    final MainFrame frame;

    ClearSelectionTask(MainFrame frame) {
        this.frame = frame;
    }

    public void run() {
        frame.showPrimary(false, true);
    }
}
