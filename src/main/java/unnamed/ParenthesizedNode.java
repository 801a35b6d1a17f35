package unnamed;

public class ParenthesizedNode extends BaseNode2 {
	private BaseNode2 inner;

	public ParenthesizedNode(int startLine, BaseNode2 expr, int endLine) {
		super(startLine, endLine);
		this.inner = expr;
	}

	public void accept(Canvas canvas) {
		this.inner.accept(canvas);
	}

	public void accept(Object canvas) {
		accept((Canvas) canvas);
	}
}
