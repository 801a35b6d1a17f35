/*
 * A Runnable that updates a model's ComponentBinding with its current view list and selected view,
 * then has the control panel refresh that model.
 */
package unnamed;

import java.util.List;

class ViewerRefreshTask implements Runnable {

	final ValueViewModel model;
	final List viewers;
	final ValueViewEvent event;
	final ProjectEventListener listener;

	ViewerRefreshTask(ProjectEventListener listener, ValueViewModel model, List viewers, ValueViewEvent event) {
		this.listener = listener;
		this.model = model;
		this.viewers = viewers;
		this.event = event;
	}

	public void run() {
		ComponentBinding binding = (ComponentBinding) listener.controlPanel.frames.get(model);
		if (binding == null) {
			return;
		}
		if (viewers != null) {
			binding.views = viewers;
		}
		// Must be read before view is overwritten; it tells refreshModelView whether this is the
		// binding's first view.
		boolean firstTime = binding.view == null;
		binding.view = model.getSelectedView();
		if (model == listener.controlPanel.currentModel) {
			listener.controlPanel.updateBindingView(binding, event.hasData());
		}
		listener.controlPanel.refreshModelView(model, firstTime);
	}
}
