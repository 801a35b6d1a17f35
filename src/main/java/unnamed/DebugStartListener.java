/*
 * Refreshes a ValueViewModel when a debug context update arrives. Models still waiting for their
 * first update, or already disposed, are skipped. Otherwise it notifies choices, details, object
 * state and then the model's current message, in that order.
 */
package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

class DebugStartListener implements Notifier {
	final ValueViewModel valueViewModel;
	DebugStartListener(ValueViewModel vmodel) {
		this.valueViewModel = vmodel;
	}
	public void update(DebugContext context) {
		if (this.valueViewModel.firstUpdate) {
			return;
		}
		if (this.valueViewModel.disposed) {
			return;
		}
		this.valueViewModel.notifyChoices(true);
		this.valueViewModel.notifyDetails(true);
		this.valueViewModel.notifyObjectState();
		this.valueViewModel.notifyMessage(this.valueViewModel.message);
	}
}
