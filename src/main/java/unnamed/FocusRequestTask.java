/*
 * Runnable that asks the main frame's debug pane for keyboard focus when run.
 */
package unnamed;

class FocusRequestTask implements Runnable {
	final MainFrame mainFrame;

	FocusRequestTask(final MainFrame v) {
		mainFrame = v;
	}

	public void run() {
		mainFrame.debugPane.requestFocus();
	}
}
