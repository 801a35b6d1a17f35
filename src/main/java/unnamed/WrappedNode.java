package unnamed;

/**
 * A node that contains another node to emit, but adds no output of its own.
 */
public class WrappedNode extends SyntaxNode {

	/**
	 * The contained node.
	 */
	private SyntaxNode child;

	/**
	 * Creates a node wrapping the given child.
	 */
	public WrappedNode(
			int modifiers,
			SyntaxNode child,
			int style) {
		super(modifiers, style);
		this.child = child;
	}

	/**
	 * Emits the contained child to the given code emitter.
	 */
	public void accept(Canvas os) {
		child.accept(os);
	}

	/**
	 * Emits the contained child to the given code emitter.
	 */
	public void accept(Object os) {
		accept((Canvas)os);
	}
}
