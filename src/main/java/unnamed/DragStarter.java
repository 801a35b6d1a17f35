/*
 * Starts a copy drag of the handler's current item list when a drag gesture is recognized. The
 * list is wrapped in a FileListTransferable, and drag events are reported to the holder's
 * dragListener.
 */
package unnamed;

import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.InvalidDnDOperationException;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.List;

class DragStarter implements DragGestureListener
{
    final DragAndDropHandler holder;

    DragStarter(DragAndDropHandler holder)
    {
        this.holder = holder;
    }

    public void dragGestureRecognized(DragGestureEvent event)
    {
        InputEvent inputEvent = event.getTriggerEvent();
        // Gestures made with the right mouse button (BUTTON3) are ignored; a trigger that is not a
        // mouse event always goes on to the list check.
        if (!(inputEvent instanceof MouseEvent) || 
                (inputEvent.getModifiers() & InputEvent.BUTTON3_MASK) == 0)
        {
            List fileList = this.holder.handler.getItems();
            // A null or empty list starts no drag.
            if (fileList != null && fileList.size() > 0)
            {
                try
                {
                    event.startDrag(DragSource.DefaultCopyNoDrop, 
                            new FileListTransferable(this.holder, fileList), 
                                    this.holder.dragListener);
                }
                catch (InvalidDnDOperationException e)
                {
                    // If the drag system refuses to start the drag, the gesture is dropped without
                    // any report.
                    ;
                }

            }
        }
    }
}
