package unnamed;

/** The value of a model became (or stopped being) an object or null: its frame's menu follows. */
class FlagsChangeTask implements Runnable
{
	final ProjectEventListener listener;
	final boolean objectValue;
	final boolean nullValue;
	final ValueViewModel model;

	FlagsChangeTask(ProjectEventListener listener, boolean objectValue, boolean nullValue, ValueViewModel model)
	{
		this.listener = listener;
		this.objectValue = objectValue;
		this.nullValue = nullValue;
		this.model = model;
	}

	public void run()
	{
		ComponentBinding binding = (ComponentBinding) listener.controlPanel.frames.get(model);
		if (binding != null && binding.pageData != null)
			binding.pageData.setSaveEnabled(listener.controlPanel.source != null && objectValue && !nullValue);
	}
}
