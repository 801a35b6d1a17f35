/*
 * Visitable node that paints a rectangle at a fixed start point, visiting its optional goals block
 * first so the rectangle can carry that block's start and end.
 */
package unnamed;

public class MethodOrConstructorNode implements NodeVisitable {
	public MethodOrConstructorNode(boolean _enabled, int _x, int _y,
			WrappedBlock _goals, int _flags) {
		enabled = _enabled;
		startX = _x;
		startY = _y;
		goals = _goals;
		flags = _flags;
	}

	//----------------------------------------------------------------

	public void accept(Canvas canvas) {
		// When goals is null, -1 is passed for both the start and the end.
		int start = -1, current = -1;
		if(goals != null) {
			goals.accept(canvas);
			start = goals.getStart();
			current = goals.getEnd();
		}
		canvas.paintRect(enabled, startX, startY, start, current, flags);
	}

	/**
	 * This is the untyped entry point; any argument that is not a Canvas throws
	 * ClassCastException.
	 */
	public void accept(Object _canvas) {
		accept((Canvas) _canvas);
	}

	//----------------------------------------------------------------

	private boolean enabled;
	private int startX;
	private int startY;
	private WrappedBlock goals;
	private int flags;
}
