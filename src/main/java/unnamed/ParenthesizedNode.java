/*
 * Syntax node that wraps one inner node and forwards accept straight to it.
 */
package unnamed;

public class ParenthesizedNode extends SyntaxNode {
	private SyntaxNode inner;

	public ParenthesizedNode(int startLine, SyntaxNode expr, int endLine) {
		super(startLine, endLine);
		this.inner = expr;
	}

	public void accept(Canvas canvas) {
		this.inner.accept(canvas);
	}

	/**
	 * A non-Canvas argument throws ClassCastException.
	 */
	public void accept(Object canvas) {
		accept((Canvas) canvas);
	}
}
