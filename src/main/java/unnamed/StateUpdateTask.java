/*
 * Copies a node's modified and visible state into the MainFrame and refreshes its status. It does
 * nothing while the frame has no history.
 */
package unnamed;

class StateUpdateTask implements Runnable {
    final LabeledNode node;
    final MainFrame frame;

    StateUpdateTask(MainFrame frame, LabeledNode node) {
        this.frame = frame;
        this.node = node;
    }

    @Override
    public void run() {
        if (frame.history == null) {
            return;
        }
        frame.debugPane.setModified(node.isModified());
        // True only on the transition where the frame flag was false and the node is now modified.
        // It must be computed before the flag is overwritten below, so focusEditor runs once per
        // transition rather than on every run.
        boolean wasReadOnly = !frame.readOnlyFlag && node.isModified();
        frame.readOnlyFlag = node.isModified();
        frame.busy = node.isVisible();
        frame.refreshStatus();
        if (wasReadOnly) {
            frame.focusEditor();
        }
    }
}
