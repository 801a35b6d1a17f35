package unnamed;

import java.util.Iterator;
import java.util.List;

public class TryNode extends AbstractIndexedSelector {
	private List children;
	private WrappedBlock header;
	private List items2;
	private CatchOrFinallyNode footer;

	public TryNode(int startLine, List expressions, WrappedBlock frame, List items, CatchOrFinallyNode sliderTrack, int endLine) {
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
				SyntaxNode expression = (SyntaxNode) iterator.next();
				expression.accept(canvas);
			}
		}
		this.header.accept(canvas);
		Iterator iterator = this.items2.iterator();
		while (iterator.hasNext()) {
			CatchOrFinallyNode item = (CatchOrFinallyNode) iterator.next();
			item.accept(canvas);
		}
		if (this.footer != null) {
			this.footer.accept(canvas);
		}
		int i = -1;
		if (this.items2.size() > 0) {
			i = ((CatchOrFinallyNode) this.items2.get(0)).getStart();
		} else if (this.footer != null) {
			i = this.footer.getStart();
		}
		canvas.paintMarked(this.footer != null, getCurrent(), getPrevious(), this.header.getStart(), this.header.getEnd(), i, getLimit());
	}
}
