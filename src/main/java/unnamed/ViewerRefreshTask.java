package unnamed;

import java.util.List;

class ViewerRefreshTask implements Runnable {

	final ValueViewModel model;
	final List viewers;
	final ChangeEvent2 event;
	final ProjectEventListener listener;

	ViewerRefreshTask(ProjectEventListener listener, ValueViewModel model, List viewers, ChangeEvent2 event) {
		this.listener = listener;
		this.model = model;
		this.viewers = viewers;
		this.event = event;
	}

	public void run() {
		ComponentBinding binding = (ComponentBinding) listener.controlPanel.bindings.get(model);
		if (binding == null) {
			return;
		}
		if (viewers != null) {
			binding.viewers = viewers;
		}
		boolean firstTime = binding.selectedView == null;
		binding.selectedView = model.getSelectedView();
		if (model == listener.controlPanel.current) {
			listener.controlPanel.updateBindingView(binding, event.getChangeData());
		}
		listener.controlPanel.refreshModelView(model, firstTime);
	}
}
