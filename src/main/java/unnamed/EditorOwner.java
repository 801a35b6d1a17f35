package unnamed;

import javax.swing.SwingUtilities;

class EditorOwner
implements TreeItemsListener
{
	final TreeEditorHelper helper;

	EditorOwner(TreeEditorHelper helper2)
	{
		this.helper = helper2;
	}

	public void onAdded(EditorTarget node)
	{
		SwingUtilities.invokeLater(new EditorRunnable(this, node));
	}

	public void onRemoved(EditorTarget node)
	{
		SwingUtilities.invokeLater(new RemoveNodesTask(this, node));
	}

	public void onChanged(EditorTarget node)
	{
		SwingUtilities.invokeLater(new NodeChangedRunnable(this, node));
	}
}
