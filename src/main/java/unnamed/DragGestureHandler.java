/*
 * Starts a drag-and-drop from the component that DragCursorHandler manages. It writes the located
 * model and the drag action into the owner's fields so the owner's drop context and drag listener
 * can use them.
 */
package unnamed;

import java.awt.Point;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.InvalidDnDOperationException;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

class DragGestureHandler implements DragGestureListener {
	final DragCursorHandler owner;

	DragGestureHandler(DragCursorHandler owner) {
	    this.owner = owner;
	}

	public void dragGestureRecognized(DragGestureEvent ev) {
	    InputEvent trigger = ev.getTriggerEvent();
	    if (trigger instanceof MouseEvent) {
	        int modifiers = trigger.getModifiers();
	        // Drags begun with the right (third) mouse button are ignored.
	        if ((modifiers & InputEvent.BUTTON3_MASK) != 0) {
	            return;
	        }
	    }
	    // The owner's locator finds what lies under the drag origin. If it finds nothing, no drag
	    // starts and owner.model stays null.
	    owner.model = owner.handler.locate(ev.getDragOrigin());
	    if (owner.model == null) {
	        return;
	    }
	    try {
	        owner.dropAction = ev.getDragAction();
	        // When systemCursors is set, the drag also carries the loaded drag image, drawn at
	        // offset (0,0) from the cursor.
	        if (DragCursorHandler.systemCursors) {
	            ev.startDrag(owner.currentCursor(),
	                DragCursorHandler.loadDragImage(),
	                new Point(0, 0),
	                owner.createDropContext(owner.model),
	                owner.dragListener);
	        } else {
	            ev.startDrag(owner.currentCursor(),
	                owner.createDropContext(owner.model),
	                owner.dragListener);
	        }
	    } catch (InvalidDnDOperationException ex) {
	        // The drag could not be started; ignored.
	    }
	}
}
