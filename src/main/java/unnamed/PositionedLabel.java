/*
 * Holds a point, label text and a selection flag, all set once by the constructor.
 */
package unnamed;

import java.awt.Point;

class PositionedLabel {
	private Point position;
	private String label;
	private boolean selected;
	
	public PositionedLabel(Point pos, String text, boolean sel) { 
		position = pos;
		label = text;
		selected = sel;
	}
}
