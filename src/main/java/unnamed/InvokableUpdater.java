/*
 * A Runnable that applies an invokable state to the listener's control panel. It enables or
 * disables the test editor, then passes the flag and view model to applyInvokable, in that order.
 */
package unnamed;

class InvokableUpdater implements Runnable {
	final ProjectEventListener listener;
	final boolean isInvokable;
	final ValueViewModel invokable;

	InvokableUpdater(ProjectEventListener listener, boolean isInvokable, final ValueViewModel invokable) {
		this.listener = listener;
		this.isInvokable = isInvokable;
		this.invokable = invokable;
	}
	
	public void run() {
		listener.controlPanel.testEditor.setEnabled(isInvokable);
		listener.controlPanel.applyInvokable(isInvokable, invokable);
	}
}
