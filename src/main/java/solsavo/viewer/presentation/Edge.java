package solsavo.viewer.presentation;

import java.awt.geom.Line2D;

/**
 * A link drawn from one node to another; back marks a "previous" link.
 * The line holds where it was last drawn.
 */
class Edge extends Line2D.Double
{
	Object from;
	Object to;
	boolean back;

	Edge(Object from, Object to)
	{
		this(from, to, false);
	}

	Edge(Object from, Object to, boolean back)
	{
		this.from = from;
		this.to = to;
		this.back = back;
	}
}
