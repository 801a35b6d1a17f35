package unnamed;

import java.util.Iterator;
import java.util.List;

public class SwitchNode extends AbstractIndexedSelector {
	private List children;
	private WrappedBlock header;
	private List items2;
	private ShapeRenderable footer;

	public SwitchNode(int startLine, List expressions, WrappedBlock frame, List items, ShapeRenderable sliderTrack, int endLine) {
		super(startLine, endLine);
		this.children = expressions;
		this.header = frame;
		this.items2 = items;
		this.footer = sliderTrack;
	}

	@Override
	public void prepare(Canvas canvas) {
		if (this.children != null) {
			Iterator iterator = this.children.iterator();
			while (iterator.hasNext()) {
				BaseNode2 expression = (BaseNode2) iterator.next();
				expression.visit(canvas);
			}
		}
		this.header.generate(canvas);
		Iterator iterator = this.items2.iterator();
		while (iterator.hasNext()) {
			ShapeRenderable item = (ShapeRenderable) iterator.next();
			item.drawShape(canvas);
		}
		if (this.footer != null) {
			this.footer.drawShape(canvas);
		}
		int i = -1;
		if (this.items2.size() > 0) {
			i = ((ShapeRenderable) this.items2.get(0)).getPosition();
		} else if (this.footer != null) {
			i = this.footer.getPosition();
		}
		canvas.paintMarked(this.footer != null, getCurrent(), getPrevious(), this.header.getStart(), this.header.getEnd(), i, getLimit());
	}
}
