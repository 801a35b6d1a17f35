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
		ValueViewModel.access$1900(this.valueViewModel, true);
		ValueViewModel.access$2000(this.valueViewModel, true);
		this.valueViewModel.notifyObjectState();
		ValueViewModel.access$2300(this.valueViewModel, this.valueViewModel.message);
	}
}
