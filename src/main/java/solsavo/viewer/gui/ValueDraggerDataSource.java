package solsavo.viewer.gui;

import java.awt.Point;

/**
 * Gives the value to drag out of a viewer at a point.
 */
public interface ValueDraggerDataSource
{
    public ValueDragData getDragData(Point p);
}
