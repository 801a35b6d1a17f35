package unnamed;

class DeferredHandlerTask implements Runnable {

	final ValueViewModel model;
	final ProjectEventListener listener;

	DeferredHandlerTask(ProjectEventListener listener, ValueViewModel model) {
		this.listener = listener;
		this.model = model;
	}

	public void run() {
		ComponentBinding componentBinding = (ComponentBinding) this.listener.host.bindings.get(model);
		if (componentBinding == null) {
			return;
		}

		if (componentBinding.pageData != null) {
			componentBinding.pageData.refresh();
		}
	}
}
