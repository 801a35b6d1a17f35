/*
 * Walks the NodeData objects row by row through data.rowNodes, a list of lists, skipping empty
 * rows. The row limit is data.nodes2.length, not rowNodes.size().
 */
package solsavo.viewer.presentation;

import java.util.Iterator;
import java.util.List;

class NodeDataIterator implements Iterator
{
	NodeDataIterator(SimpleBinaryTreeView.BTStructData data)
	{
		this.data = data;

		if (this.data.rowNodes.size() > 0
				&& ((List) this.data.rowNodes.get(0)).size() == 0)
			advance();
	}

	public boolean hasNext()
	{
		return listIndex < data.nodes2.length;
	}

	public NodeData nextNode()
	{
		NodeData ret = (NodeData) ((List)
			data.rowNodes.get(listIndex)).get(itemIndex);

		advance();

		return ret;
	}

	/**
	 * Example: with row sizes 0, 2, 1, the iterator visits (1,0), (1,1) and (2,0). Then listIndex
	 * reaches 3 and hasNext turns false.
	 */
	private void advance()
	{
		++itemIndex;

		while (listIndex < data.nodes2.length
				&& itemIndex >= ((List) data.rowNodes.get(listIndex)).size())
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
