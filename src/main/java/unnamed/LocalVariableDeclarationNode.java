/*
 * Prepares a canvas by letting every child node paint itself first, then paints a dot from the
 * inherited current and limit values.
 */
package unnamed;

import java.util.List;

public class LocalVariableDeclarationNode extends AbstractIndexedSelector {
	private List children;

	public LocalVariableDeclarationNode(int i, List children, int heightOffset) {
		super(i, heightOffset);
		this.children = children;
	}

	@Override
	public void prepare(Canvas canvas) {
		for (SyntaxNode node : (List<SyntaxNode>) children) {
			node.accept(canvas);
		}
		canvas.paintDot(getCurrent(), getLimit());
	}
}
