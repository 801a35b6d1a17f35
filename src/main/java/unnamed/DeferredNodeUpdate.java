/*
 * Brings updateNode in line with newNode through a TreeModelUpdater on the owner's tree model,
 * then stores a fresh source snapshot, with the owner's updating flag set meanwhile.
 */
package unnamed;

class DeferredNodeUpdate
	implements java.lang.Runnable
{
	final SimpleTreeNode updateNode;
	final SimpleTreeNode newNode;
	final PairDispatcher dispatcher;


	DeferredNodeUpdate(PairDispatcher dispatcher, SimpleTreeNode updateNode,
					   SimpleTreeNode newNode)
	{
		this.dispatcher = dispatcher;
		this.updateNode = updateNode;
		this.newNode = newNode;
	}

	public void run()
	{
		dispatcher.owner.updating = true;
		TreeModelUpdater updater = new TreeModelUpdater(dispatcher.owner.treeModel,
			dispatcher.owner, null, null);
		updateNode.syncWith(newNode, updater);
		dispatcher.owner.lastSnapshot = dispatcher.owner.source.snapshot();
		dispatcher.owner.updating = false;
	}
}
