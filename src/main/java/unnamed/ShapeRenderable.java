package unnamed;

public class ShapeRenderable extends BaseNode
{
	private boolean filled;
	private WrappedBlock shape;
	
	public ShapeRenderable(boolean filled, int x, WrappedBlock shape, int y)
	{
		super(x, y);
		
		this.filled = filled;
		this.shape  = shape;
	}
	
	
	public void drawShape(Canvas canvas)
	{
		shape.generate(canvas);
		canvas.paintMarkedSimple(filled, getX(), shape.getWidth(), shape.getHeight(), getY());
	}
}
