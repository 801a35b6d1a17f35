/*
 * Handles mouse press and release on a layout view by driving Layout's viewMode state machine. A
 * press turns the modifiers into an action and starts node creation, edge creation, bend
 * insertion, selection or a popup. The matching release finishes that mode and returns to idle.
 * Most state lives on the shared Layout, such as mode, selection, cursor and autoscroll, so the
 * motion listener can continue what a press started. Both handlers end by reporting the pointer
 * position mapped through the viewport transform.
 */
package layoutui;

import flgl.graph.Edge;
import flgl.gui_util.PopupTest;
import flgl.util.DPoint3;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class LayoutMouseListener extends MouseAdapter {

    /**
     * Set when a press has shown the popup; release checks it before showing one itself.
     */
    private boolean popupConsumed;

    final Layout layout;

    LayoutMouseListener(Layout layout) {
        this.layout = layout;
    }

    @Override
    public void mousePressed(MouseEvent event) {
        Component component = event.getComponent();
        component.requestFocus();
        LayoutViewport viewport = layout.viewportFor(component);
        int action = layout.getButtonActionFor(event.getModifiers(), viewport);
        // Stored before the early return so other handlers see the action even when the viewport
        // has no component.
        layout.selectionMode = action;
        if (viewport.component == null) {
            return;
        }
        int x = event.getX();
        int y = event.getY();
        // While an edge is in progress, each press either adds a bend or tries to finish the edge.
        // The mode stays NEW_EDGE until completeNewEdge succeeds, which is why release leaves this
        // mode alone.
        if (layout.viewMode == Layout.MODE_NEW_EDGE && layout.edgeInProgress != null) {
            if ((action & Layout.ACTION_CREATE_BEND) != 0 && layout.edgeInProgress.areAllowed(Edge.ADD_BEND)) {
                layout.addBendAt(x, y, viewport);
            } else if (layout.completeNewEdge(x, y, viewport)) {
                layout.viewMode = Layout.MODE_IDLE;
            }
            return;
        }
        // Another gesture is still active, so the press is ignored and no position is reported.
        if (layout.viewMode != Layout.MODE_IDLE) {
            return;
        }
        // When releaseIsPopupTrigger holds, no press action runs and only the position is
        // reported.
        if (!PopupTest.releaseIsPopupTrigger(event)) {
            if (PopupTest.isPopupTrigger(event)) {
                popupConsumed = true;
                layout.showPopup(x, y, viewport);
            } else if ((action & Layout.ACTION_CREATE_NODE) != 0) {
                // The mode is set before createNodeAt and reset if creation fails, so drag and
                // release see NEW_NODE only for a node being created.
                layout.viewMode = Layout.MODE_NEW_NODE;
                if (!layout.createNodeAt(x, y, viewport)) {
                    layout.viewMode = Layout.MODE_IDLE;
                }
            } else if ((action & Layout.ACTION_CREATE_EDGE) != 0) {
                layout.viewMode = Layout.MODE_NEW_EDGE;
                if (!layout.startNewEdge(x, y, viewport)) {
                    layout.viewMode = Layout.MODE_IDLE;
                }
            } else if ((action & Layout.ACTION_CREATE_BEND) != 0) {
                // Bend dragging reuses MODE_NEW_BEND, entered only if a bend was inserted.
                if (layout.insertBendAt(x, y, viewport)) {
                    layout.repaintImmediately();
                    layout.viewMode = Layout.MODE_NEW_BEND;
                }
            } else if ((action & (Layout.ACTION_SELECT_ANY | Layout.ACTION_SELECT_TOGGLE)) != 0) {
                // Selection also uses MODE_NEW_BEND so a following drag moves the selection. A
                // double click reports the selected edge, or else the selected node, and returns
                // to idle.
                layout.viewMode = Layout.MODE_NEW_BEND;
                if (event.getClickCount() == 2) {
                    if (layout.selectedEdge != null) {
                        layout.fireEdgeDoubleClick(layout.selectedEdge);
                        layout.viewMode = Layout.MODE_IDLE;
                        return;
                    }
                    if (layout.selectedNode != null) {
                        layout.fireNodeDoubleClick(layout.selectedNode);
                        layout.viewMode = Layout.MODE_IDLE;
                        return;
                    }
                } else {
                    layout.handleMousePress(x, y, action, viewport);
                }
            }
        }
        // The press point is mapped at depth 0 into layout coordinates.
        DPoint3 p = new DPoint3(x, y, 0.0D);
        p.transform(viewport.transform);
        layout.firePositionChanged(p.x, p.y, p.z, true);
    }

    @Override
    public void mouseReleased(MouseEvent event) {
        Component component = event.getComponent();
        LayoutViewport viewport = layout.viewportFor(component);
        if (viewport.component != null) {
            viewport.updateSize();
        }
        int x = event.getX();
        int y = event.getY();
        // Release uses the layout's dragDepth as z, unlike press, which uses 0.
        DPoint3 p = new DPoint3(x, y, layout.dragDepth);
        p.transform(viewport.transform);
        // Restores a cursor that was replaced during the gesture.
        if (layout.cursorComponent != null) {
            layout.cursorComponent.setCursor(layout.savedCursor);
            layout.savedCursor = null;
            layout.cursorComponent = null;
        }
        // Ends a motion-listener autoscroll and repaints once adjusting is off.
        if (layout.autoScrolling) {
            layout.autoScrolling = false;
            viewport.setAdjusting(false);
            viewport.component.repaint();
        }
        if (layout.viewMode == Layout.MODE_NEW_NODE) {
            layout.newNode = null;
            layout.repaintViews(true);
        } else if (layout.viewMode == Layout.MODE_NEW_EDGE) {
            // Edge creation spans several clicks, so release keeps the mode and reports no
            // position.
            return;
        }
        else if (layout.viewMode == Layout.MODE_NEW_BEND) {
            // Ends a bend or selection drag; only a node drag needs a full repaint.
            layout.selectedBendIndex = -1;
            if (layout.draggingNode) {
                layout.repaintViews(true);
            }
        } else if (layout.viewMode == Layout.MODE_SELECT_RECT) {
            layout.selectInRect(viewport);
        } else if (layout.viewMode == Layout.MODE_IDLE && PopupTest.isPopupTrigger(event) && !popupConsumed) {
            layout.showPopup(x, y, viewport);
        }
        // Every other release path returns to idle and clears the node-drag flag.
        layout.viewMode = Layout.MODE_IDLE;
        layout.draggingNode = false;
        layout.firePositionChanged(p.x, p.y, p.z, true);
    }
}
