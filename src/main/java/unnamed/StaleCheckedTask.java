package unnamed;

class StaleCheckedTask implements Runnable {
	final ActiveFile	focusedFile;
	final TreeStateEvent	event;
	final EventDispatchAdapter2	adapter;

	StaleCheckedTask(EventDispatchAdapter2 ea2, ActiveFile af, TreeStateEvent e) {
		adapter = ea2;
		focusedFile = af;
		event = e;
	}

	public void run() {
		if (focusedFile != adapter.owner.currentFile) {
			return;
		}
		adapter.owner.applyTreeState(event);
	}
}
