package unnamed;

class StaleCheckedTask implements Runnable {
	final TreeSource	focusedFile;
	final TreeStateEvent	event;
	final TreeStateEdtForwarder	adapter;

	StaleCheckedTask(TreeStateEdtForwarder ea2, TreeSource af, TreeStateEvent e) {
		adapter = ea2;
		focusedFile = af;
		event = e;
	}

	public void run() {
		if (focusedFile != adapter.viewModel.debugSession) {
			return;
		}
		adapter.viewModel.onSelectionChanged(event);
	}
}
