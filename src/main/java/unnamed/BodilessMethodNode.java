/*
 * Holds a point and paints a segment there on a Canvas; the Object overload just casts.
 */
package unnamed;

public class BodilessMethodNode implements NodeVisitable {
	private int x;
	private int y;

	public BodilessMethodNode(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void accept(Canvas canvas) {
		canvas.paintSegment(x, y);
	}

	public void accept(Object o) {
		accept((Canvas) o);
	}
}
