package unnamed;

class NotifyRunnable implements Runnable {

    final TreeEventRelay parent;
    final TreeStateEvent event;

    NotifyRunnable( TreeEventRelay parent, TreeStateEvent event ) {
	this.parent = parent;
	this.event = event;
    }

    public void run() {
	StateTree.access$000( parent.tree, event );
    }
}
