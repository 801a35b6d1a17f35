/*
 * Looks up the DesktopOwner associated with a given point.
 */
package unnamed;

import java.awt.Point;

public interface DropTargetHandler {
   public DesktopOwner locate(final Point point);
}
