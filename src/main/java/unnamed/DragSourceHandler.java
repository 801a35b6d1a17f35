/*
 * Forwards drag-source events to one shared DragCursorHandler. Its canDrop flag is true while the
 * drag is over a target and false after an exit or a drop.
 */
package unnamed;

import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;

class DragSourceHandler implements DragSourceListener {
    final DragCursorHandler handler;

    DragSourceHandler(DragCursorHandler dragcursorhandler) {
        this.handler = dragcursorhandler;
    }

    public void dragDropEnd(DragSourceDropEvent dragsourcedropevent) {
        this.handler.onDrop(dragsourcedropevent);
        // canDrop is reset only after onDrop, so onDrop still sees the value set during the drag.
        this.handler.canDrop = false;
    }

    public void dragEnter(DragSourceDragEvent dragsourcedragevent) {
        this.handler.canDrop = true;
        this.handler.onDragOver(dragsourcedragevent);
    }

    public void dragExit(DragSourceEvent dragsourceevent) {
        this.handler.canDrop = false;
        // On exit the drop action falls back to the user's action, then the cursor is refreshed
        // for that state.
        this.handler.dropAction = this.handler.userAction;
        // The cursor is cleared before the current one is set, so the following setCursor takes
        // effect even if it equals the previous cursor.
        dragsourceevent.getDragSourceContext().setCursor(null);
        dragsourceevent.getDragSourceContext().setCursor(this.handler.currentCursor());
    }

    public void dragOver(DragSourceDragEvent dragsourcedragevent) {
        this.handler.onDragOver(dragsourcedragevent);
    }

    /**
     * A change of drop action, such as a modifier key press, goes through the same path as
     * movement, so cursor and action are re-evaluated.
     */
    public void dropActionChanged(DragSourceDragEvent dragsourcedragevent) {
        this.handler.onDragOver(dragsourcedragevent);
    }
}
