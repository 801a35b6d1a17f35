package unnamed;

class ModelRefreshTask implements Runnable {

	final ValueViewModel model;
	final ProjectEventListener listener;

	ModelRefreshTask(ProjectEventListener listener, ValueViewModel model) {
		this.listener = listener;
		this.model = model;
	}

	public void run() {
		ComponentBinding componentBinding = (ComponentBinding) this.listener.controlPanel.frames.get(model);
		if (componentBinding == null) {
			return;
		}

		if (componentBinding.pageData != null) {
			componentBinding.pageData.refresh();
		}
	}
}
