package unnamed;

/** A model was refreshed: its frame is laid out again. */
class ModelRefreshTask implements Runnable
{
	final ProjectEventListener listener;
	final ValueViewModel model;

	ModelRefreshTask(ProjectEventListener listener, ValueViewModel model)
	{
		this.listener = listener;
		this.model = model;
	}

	public void run()
	{
		listener.controlPanel.refreshModelView(model, false);
	}
}
