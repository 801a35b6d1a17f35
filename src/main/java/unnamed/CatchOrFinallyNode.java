package unnamed;

public class CatchOrFinallyNode extends SyntaxNode
{
	private boolean filled;
	private WrappedBlock shape;
	
	public CatchOrFinallyNode(boolean filled, int x, WrappedBlock shape, int y)
	{
		super(x, y);
		
		this.filled = filled;
		this.shape  = shape;
	}
	
	
	public void accept(Canvas canvas)
	{
		shape.accept(canvas);
		canvas.paintMarkedSimple(filled, getStart(), shape.getStart(), shape.getEnd(), getEnd());
	}
}
