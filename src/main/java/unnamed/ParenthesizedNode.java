package unnamed;

public class ParenthesizedNode extends BaseNode2 {
	private BaseNode2 inner;

	public ParenthesizedNode(int startLine, BaseNode2 expr, int endLine) {
		super(startLine, endLine);
		this.inner = expr;
	}

	public void visit(Canvas canvas) {
		this.inner.visit(canvas);
	}

	public void visit(Object canvas) {
		visit((Canvas) canvas);
	}
}
