/*
 * Queued task that applies a selection change only if its source is still the view model's debug
 * session, dropping events that went stale while waiting.
 */
package unnamed;

class StaleCheckedTask implements Runnable {
	final TreeSource	focusedFile;
	final TreeStateEvent	event;
	final TreeStateEdtForwarder	adapter;

	StaleCheckedTask(TreeStateEdtForwarder forwarder, TreeSource source, TreeStateEvent e) {
		adapter = forwarder;
		focusedFile = source;
		event = e;
	}

	public void run() {
		// The check is by reference.
		if (focusedFile != adapter.viewModel.debugSession) {
			return;
		}
		adapter.viewModel.onSelectionChanged(event);
	}
}
