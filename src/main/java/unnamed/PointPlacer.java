/*
 * Places items at a point and reports whether it contains a point.
 */
package unnamed;

import java.awt.Point;
import java.util.List;

public interface PointPlacer {
	public void placeItems(final List items, final Point point);
	public boolean containsPoint(final Point point);
}
