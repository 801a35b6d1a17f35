/*
 * Routes pointer motion to the layout action for the current viewMode: previewing a new node,
 * rubber-banding a new edge, dragging the selection or a bend, or growing a selection rectangle.
 * It then reports the pointer position. Moves without a button take the same path. When the
 * pointer is outside the view, it autoscrolls and sets viewport adjusting and
 * layout.autoScrolling. Coming back inside, or releasing the mouse, clears them.
 */
package layoutui;

import flgl.util.DPoint3;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

class LayoutMouseMotionListener implements MouseMotionListener {

    final Layout layout;

    LayoutMouseMotionListener(Layout layout) {
        this.layout = layout;
    }

    public void mouseDragged(MouseEvent event) {
        Component component = event.getComponent();
        LayoutViewport viewport = layout.viewportFor(component);
        if (viewport.component == null) {
            return;
        }
        int x = event.getX();
        int y = event.getY();
        if (layout.viewMode == Layout.MODE_NEW_NODE) {
            layout.previewNewNode(x, y, viewport);
        } else if (layout.viewMode == Layout.MODE_NEW_EDGE) {
            layout.drawRubberEdge(x, y, viewport, true);
        } else if (layout.viewMode == Layout.MODE_NEW_BEND && (layout.selectedNode != null || layout.selectedEdge != null)) {
            layout.handleMouseDrag(x, y, viewport);
        } else if (layout.viewMode == Layout.MODE_SELECT_RECT) {
            layout.handleMouseMove(x, y, viewport);
        }
        DPoint3 p = new DPoint3(x, y, layout.dragDepth);
        p.transform(viewport.transform);
        layout.firePositionChanged(p.x, p.y, p.z, true);
        Dimension size = component.getSize();
        // Pointer outside the component: scroll towards it, limited in speed and to the graph extent
        if (x < 0 || x > size.width || y < 0 || y > size.height) {
            double xOffset = viewport.scrollElement.getXOffset();
            double yOffset = viewport.scrollElement.getYOffset();
            int width = size.width;
            int height = size.height;
            double dx = 0.0D;
            double dy = 0.0D;
            // The step is a signed third of the distance past the edge plus 2 pixels. For example,
            // x = -10 gives -12/3 = -4, and x = width+7 gives 9/3 = 3.
            if (x < 0)
                dx = (x - 2) / 3D;
            else
            if (x > width)
                dx = ((x - width) + 2) / 3D;
            if (y < 0)
                dy = (y - 2) / 3D;
            else
            if (y > height)
                dy = ((y - height) + 2) / 3D;
            // Caps each step at a fifth of the view size; for width 400, dx stays within -80..80.
            double speedDivisor = 5D;
            if (dx * speedDivisor > (double)width)
                dx = (double)width / speedDivisor;
            else
            if (dx * speedDivisor < (double)(-width))
                dx = (double)(-width) / speedDivisor;
            if (dy * speedDivisor > (double)height)
                dy = (double)height / speedDivisor;
            else
            if (dy * speedDivisor < (double)(-height))
                dy = (double)(-height) / speedDivisor;
            // Keeps the new offset between 0 and the graph size times baseScale plus the leading
            // inset, so scrolling stops at the graph's edges.
            if (xOffset + dx < 0.0D)
                dx = -xOffset;
            if (xOffset + dx > layout.graphWidth * viewport.baseScale + (double)viewport.insetLeft)
                dx = (layout.graphWidth * viewport.baseScale + (double)viewport.insetLeft) - xOffset;
            if (yOffset + dy < 0.0D)
                dy = -yOffset;
            if (yOffset + dy > layout.graphHeight * viewport.baseScale + (double)viewport.insetTop)
                dy = (layout.graphHeight * viewport.baseScale + (double)viewport.insetTop) - yOffset;
            if (dx != 0.0D || dy != 0.0D) {
                // Adjusting is switched on only once, at the start of a scroll run.
                if (!layout.autoScrolling) {
                    viewport.setAdjusting(true);
                    layout.autoScrolling = true;
                }
                viewport.scrollElement.setPosition(xOffset + dx, yOffset + dy, null);
            }
        } else if (layout.autoScrolling) {
            layout.autoScrolling = false;
            viewport.setAdjusting(false);
            viewport.component.repaint();
        }
    }

    /**
     * Treated as a drag, so viewMode decides what happens. In idle mode only the position report
     * and edge autoscroll apply.
     */
    public void mouseMoved(MouseEvent event) {
        mouseDragged(event);
    }
}
