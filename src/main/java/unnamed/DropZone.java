/*
 * Contract for a region that tests points and handles drops there.
 */
package unnamed;

import java.awt.Point;

public interface DropZone
{
			public void dropAt(DesktopOwner owner, Point pt);
			public boolean accepts(Point pt);
}
