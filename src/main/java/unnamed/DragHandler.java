/*
 * Starts a copy drag of the panel item under the pointer, handing its index and host to a
 * PanelTransferable and reporting to the owner's drag source listener.
 */
package unnamed;

import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.InvalidDnDOperationException;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

class DragHandler implements DragGestureListener {
    final DragDropSupport owner;

    DragHandler(DragDropSupport owner) {
        this.owner = owner;
    }

    @Override
    public void dragGestureRecognized(DragGestureEvent event) {
        InputEvent triggerEvent = event.getTriggerEvent();
        // A drag begun with the right mouse button starts no transfer.
        if (triggerEvent instanceof MouseEvent && (triggerEvent.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
            return;
        }
        int index = this.owner.host.indexAt(event.getDragOrigin());
        // A negative index is taken to mean no item lies at the drag origin, so nothing is
        // dragged.
        if (index < 0) {
            return;
        }
        try {
            // If the drag system cannot start a drag at this moment, the exception is dropped and
            // the gesture simply has no effect.
            event.startDrag(DragSource.DefaultCopyNoDrop, new PanelTransferable(index, this.owner.host), this.owner.dragSourceListener);
        } catch (InvalidDnDOperationException e) {
        }
    }
}
