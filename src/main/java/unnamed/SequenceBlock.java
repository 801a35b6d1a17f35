package unnamed;

import java.util.Iterator;
import java.util.List;

public class SequenceBlock extends SyntaxNode
{
	private Expression first;
	private int lineNumber;
	private Expression last;
	private List children;
	private boolean sameKind;

	public SequenceBlock(int leftChildID, int lineNumber, Expression firstNode, List remNodes, Expression lastNode, int nodeID)
	{
		super(leftChildID, nodeID);
		first = firstNode;
		this.lineNumber = lineNumber;
		children = remNodes;
		last = lastNode;
		sameKind = first.getLine() == last.getLine();
	}

	public void accept(Canvas canvas)
	{
		if(sameKind)
		{
			return;
		}
		Iterator iter = children.iterator();
		for(; iter.hasNext(); ((AbstractIndexedSelector)iter.next()).accept(canvas)) { }
		int right;
		if(children.size() > 0)
		{
			right = ((AbstractIndexedSelector)children.get(children.size() - 1)).getCurrent();
		}
		else
		{
			right = last.getStart();
		}
		canvas.paintConnector(first, right, last);
		canvas.paintCircle(getStart(), lineNumber, getEnd());
	}
}
