/*
 * Declares drop handling by point: a check that a point accepts a drop, and separate actions for
 * dropping a key or a plain string.
 */
package unnamed;

import java.awt.Point;

public interface DropController {

    void dropKey(String string, Point point);

    void dropString(String string, Point point);

    boolean canDropAt(Point point);
}
