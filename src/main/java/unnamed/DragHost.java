/*
 * Contract for a component that drag selection works with: map a point to an item index, hit-test
 * points, set the selection with an anchor, reset, and expose the component.
 */
package unnamed;

import java.awt.Component;
import java.awt.Point;

public interface DragHost {
    int indexAt(Point point);

    boolean contains(Point point);

    void setSelection(int index, Point anchor);

    void reset();

    Component getComponent();
}
