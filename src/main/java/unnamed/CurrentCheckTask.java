/*
 * Runs a deferred view update for one FlaggedItem. It forwards the item to the dispatcher's view
 * model only if the TreeSource it was made for is still that model's debugSession when it runs.
 * Otherwise it drops the item.
 */
package unnamed;

class CurrentCheckTask implements Runnable {
    final TreeSource source;
    final FlaggedItem event;
    final ChangeDispatcher dispatcher;

    CurrentCheckTask(ChangeDispatcher changeDispatcher, TreeSource treeSource, FlaggedItem flaggedItem) {
        this.dispatcher = changeDispatcher;
        this.source = treeSource;
        this.event = flaggedItem;
    }

    public void run() {
        // Compares references, so a different session object with the same content still cancels
        // the update.
        if (this.source != this.dispatcher.viewModel.debugSession) {
            return;
        }

        this.dispatcher.viewModel.onViewChanged(this.event);
    }
}
