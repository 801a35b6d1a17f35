package unnamed;

class CurrentCheckTask implements Runnable {
    final TreeSource source;
    final EventObject3 event;
    final ChangeDispatcher dispatcher;

    CurrentCheckTask(ChangeDispatcher changeDispatcher, TreeSource treeSource, EventObject3 eventObject3) {
        this.dispatcher = changeDispatcher;
        this.source = treeSource;
        this.event = eventObject3;
    }

    public void run() {
        if (this.source != this.dispatcher.owner.currentSource) {
            return;
        }

        this.dispatcher.owner.onEvent(this.event);
    }
}
