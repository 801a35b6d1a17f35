package unnamed;

import java.util.List;

public class AnnotationTypeDeclarationNode extends AbstractIndexedSelector implements CompositeVisitor
{
	private Expression fillPaint;
	private int lineWidth;
	private Expression borderPaint;
	private List children;
	
	public AnnotationTypeDeclarationNode(int current, int lineWidth, Expression fillPaint, List children, Expression borderPaint, int limit)
	{
		super(current, limit);
		
		this.fillPaint   = fillPaint;
		this.lineWidth   = lineWidth;
		this.children    = children;
		this.borderPaint = borderPaint;
	}
	
	
	/**
	  Draws the children first, then this shape.
	 */
	@Override
	public void prepare(Canvas canvas)
	{
		for (ExtendedContext child : (List<ExtendedContext>)children)
		{
			child.accept(canvas);
		}
		
		canvas.paintArrow(getCurrent(), lineWidth, fillPaint, borderPaint, getLimit());
	}
}
