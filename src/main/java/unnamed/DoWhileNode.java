/*
 * Tree node that, when prepared, has the canvas paint a grid from its own indices, the nested
 * count selector's position and limit, its flags and the span of the goals node.
 */
package unnamed;

public class DoWhileNode extends AbstractIndexedSelector {
	public DoWhileNode(int _loop, AbstractIndexedSelector _count, int _flags,
			SyntaxNode _goals, int _length) {
		super(_loop, _length);
		count = _count;
		flags = _flags;
		goals = _goals;
	}

	//----------------------------------------------------------------

	@Override
	public void prepare(Canvas canvas) {
		// The count selector visits the canvas before its current and limit are read for the grid.
		count.accept(canvas);
		canvas.paintGrid(getCurrent(), getPrevious(), count.getCurrent(),
				count.getLimit(), flags, goals.getStart(), goals.getEnd(),
				getLimit());
	}

	//----------------------------------------------------------------

	private AbstractIndexedSelector count;
	private int flags;
	private SyntaxNode goals;
}
