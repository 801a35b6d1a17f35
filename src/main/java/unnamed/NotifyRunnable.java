package unnamed;

class NotifyRunnable implements Runnable {

    final ThreadTreeNotifier parent;
    final TreeStateEvent event;

    NotifyRunnable( ThreadTreeNotifier parent, TreeStateEvent event ) {
	this.parent = parent;
	this.event = event;
    }

    public void run() {
	parent.threadTree.handleEvent(event);
    }
}
