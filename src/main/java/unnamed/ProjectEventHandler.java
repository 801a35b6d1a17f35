/*
 * Relays build-context flag events to the view model: opening refreshes label positions and then
 * notifies visibility, closing stores the selected node's anchor and flag, and any change notifies
 * flag listeners.
 */
package unnamed;

class ProjectEventHandler implements BuildContextListener
{
	final ValueViewModel viewModel;

	ProjectEventHandler(ValueViewModel viewModel)
	{
		this.viewModel = viewModel;
	}

	public void onOpen(FlagChangeEvent event)
	{
		viewModel.updateLabelPositions();
		viewModel.notifyVisible();
	}

	public void onClose(FlagChangeEvent event)
	{
		ViewerNode currentNode = viewModel.selectedView;
		if(currentNode == null)
			return;

		ViewerNode.setAnchor(currentNode, currentNode.getModel().getAnchor());
		ViewerNode.setFirstAnchorPending(currentNode, event.getFlag());
	}

	public void onChange(FlagChangeEvent event)
	{
		viewModel.notifyFlagsChanged();
	}
}
