package unnamed;

public class CoordinatePoint implements PathCommand, CanvasAction {
	private int x;
	private int y;

	public CoordinatePoint(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void drawAt(Canvas canvas) {
		canvas.addPoint(x, y);
	}

	public void drawAt(Object o) {
		drawAt((Canvas) o);
	}
}
