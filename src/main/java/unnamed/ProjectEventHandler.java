package unnamed;

class ProjectEventHandler implements ProjectListener2
{
	final ValueViewModel viewModel;

	ProjectEventHandler(ValueViewModel viewModel)
	{
		this.viewModel = viewModel;
	}

	public void handleStart(FlagChangeEvent event)
	{
		viewModel.updateLabelPositions();
		viewModel.notifyVisible();
	}

	public void handleUpdate(FlagChangeEvent event)
	{
		ViewerNode currentNode = viewModel.selectedView;
		if(currentNode == null)
			return;

		currentNode.modelState = currentNode.getModel().getState();
		currentNode.last = event.getFlag();
	}

	public void handleEnd(FlagChangeEvent event)
	{
		viewModel.notifyFlagsChanged();
	}
}
