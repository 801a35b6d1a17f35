package layoutui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Press on the thumb of a {@link ViewportScroller} starts dragging it; press beside it centres
 * the thumb on the point. Release ends the drag.
 */
class MouseSelectionListener extends MouseAdapter {

    final ViewportScroller scroller;

    MouseSelectionListener(ViewportScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public void mousePressed(MouseEvent event) {
        if (scroller.scrollElement == null) {
            return;
        }
        int x = event.getX();
        int y = event.getY();
        if (!scroller.thumbBounds.contains(x, y)) {
            scroller.dragListener.mouseDragged(event);
        }
        scroller.unusedX = x - scroller.thumbBounds.x;
        scroller.unusedY = y - scroller.thumbBounds.y;
        scroller.hasPendingUpdate = true;
        scroller.scrollElement.setAdjusting(true);
    }

    @Override
    public void mouseReleased(MouseEvent event) {
        if (scroller.hasPendingUpdate) {
            scroller.hasPendingUpdate = false;
            scroller.scrollElement.setAdjusting(false);
        }
    }
}
