/*
 * Base class for components that start copy drags. The constructor registers a default gesture
 * recognizer on the parent that uses a DragStarter, and it keeps a DragCursorListener built around
 * this handler. Subclasses choose which files take part through filterFiles.
 */
package unnamed;

import java.awt.Component;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceListener;
import java.util.List;

public abstract class DragAndDropHandler {
    ItemSource handler;
    DragSourceListener dragListener = new DragCursorListener(this);

    public DragAndDropHandler(Component parent, ItemSource handler) {
        this.handler = handler;
        DragSource dragSource = DragSource.getDefaultDragSource();
        dragSource.createDefaultDragGestureRecognizer(parent,
                DnDConstants.ACTION_COPY, new DragStarter(this));
    }

    public abstract List filterFiles(List files);
}
