package unnamed;

public class WhileNode extends AbstractIndexedSelector
{
	private SyntaxNode left;
	private AbstractIndexedSelector right;

	public WhileNode(int id, SyntaxNode leftNode, AbstractIndexedSelector rightNode, int nodeLabelID)
	{
		super(id, nodeLabelID);
		left = leftNode;
		right = rightNode;
	}

	public void prepare(Canvas canvas)
	{
		left.accept(canvas);
		right.accept(canvas);
		canvas.paintFrame(getCurrent(), getPrevious(), left.getStart(), left.getEnd(), right.getCurrent(), getLimit());
	}
}
