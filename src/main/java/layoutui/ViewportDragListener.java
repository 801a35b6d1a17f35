package layoutui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Moves the thumb of a {@link ViewportScroller} with the mouse and scrolls the view to match.
 */
class ViewportDragListener extends MouseMotionAdapter {

    final ViewportScroller scroller;

    ViewportDragListener(ViewportScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public void mouseDragged(MouseEvent event) {
        if (scroller.scrollElement == null || scroller.trackBounds.width <= 0
            || scroller.trackBounds.height <= 0) {
            return;
        }
        int left, top;
        if (scroller.hasPendingUpdate) {
            left = event.getX() - scroller.unusedX;
            top = event.getY() - scroller.unusedY;
        } else {
            left = event.getX() - scroller.thumbBounds.width / 2;
            top = event.getY() - scroller.thumbBounds.height / 2;
        }
        double x = (left - scroller.trackBounds.x) * scroller.worldWidth / scroller.trackBounds.width;
        double y = (top - scroller.trackBounds.y) * scroller.worldHeight / scroller.trackBounds.height;
        scroller.scrollElement.setPosition(x, y, null);
    }
}
