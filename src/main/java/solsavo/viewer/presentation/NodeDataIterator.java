package solsavo.viewer.presentation;

import java.util.Iterator;
import java.util.List;

class NodeDataIterator implements Iterator
{
	NodeDataIterator(SimpleBinaryTreeView.BTStructData data)
	{
		this.data = data;

		if (this.data.levelNodes.size() > 0
				&& ((List) this.data.levelNodes.get(0)).size() == 0)
			advance();
	}

	public boolean hasNext()
	{
		return listIndex < data.levels.length;
	}

	public NodeData nextNode()
	{
		NodeData ret = (NodeData) ((List)
			data.levelNodes.get(listIndex)).get(itemIndex);

		advance();

		return ret;
	}

	private void advance()
	{
		++itemIndex;

		while (listIndex < data.levels.length
				&& itemIndex >= ((List) data.levelNodes.get(listIndex)).size())
		{
			++listIndex;
			itemIndex = 0;
		}
	}

	public void remove()
	{
		throw new UnsupportedOperationException();
	}

	public Object next()
	{
		return nextNode();
	}

	private int itemIndex;
	private int listIndex;
	final SimpleBinaryTreeView.BTStructData data;
}
