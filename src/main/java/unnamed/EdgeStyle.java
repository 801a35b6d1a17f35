package unnamed;

import java.awt.Color;

/**
 * How a kind of edge (or node) of the class diagram is drawn, with its legend text.
 */
class EdgeStyle
{
	final String label;
	final Color color;
	final boolean dashed;
	final boolean openArrow;
	final boolean hasTailArrow;

	EdgeStyle(String label, Color color, boolean dashed, boolean openArrow, boolean hasTailArrow)
	{
		this.label = label;
		this.color = color;
		this.dashed = dashed;
		this.openArrow = openArrow;
		this.hasTailArrow = hasTailArrow;
	}
}
