package unnamed;

import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.InvalidDnDOperationException;
import java.util.List;

/**
 * Starts dragging the items a DragAndDropHandler's source holds selected, as a list of files.
 */
class DragGestureAdapter implements DragGestureListener {
    final DragAndDropHandler owner;

    DragGestureAdapter(DragAndDropHandler owner) {
        this.owner = owner;
    }

    public void dragGestureRecognized(DragGestureEvent event) {
        List items = this.owner.handler.getItems();
        if (items == null || items.size() == 0) {
            return;
        }
        try {
            event.startDrag(DragSource.DefaultCopyNoDrop, new FileListTransferable(this.owner, items), this.owner.dragListener);
        } catch (InvalidDnDOperationException e) {
        }
    }
}
