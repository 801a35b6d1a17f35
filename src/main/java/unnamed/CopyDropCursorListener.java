package unnamed;

import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;

class CopyDropCursorListener implements DragSourceListener {
    final DragDropSupport support;

    CopyDropCursorListener(DragDropSupport dragDropSupport)
    {
        support = dragDropSupport;
    }

    public void dragDropEnd(DragSourceDropEvent dragSourceDropEvent)
    {
    }

    public void dragEnter(DragSourceDragEvent dragSourceDragEvent)
    {
        dragSourceDragEvent.getDragSourceContext().setCursor(null);
        dragSourceDragEvent.getDragSourceContext().setCursor(DragSource.DefaultCopyDrop);
    }

    public void dragExit(DragSourceEvent dragSourceEvent)
    {
        dragSourceEvent.getDragSourceContext().setCursor(null);
        dragSourceEvent.getDragSourceContext().setCursor(DragSource.DefaultCopyNoDrop);
    }

    public void dragOver(DragSourceDragEvent dragSourceDragEvent)
    {
        dragSourceDragEvent.getDragSourceContext().setCursor(null);
        dragSourceDragEvent.getDragSourceContext().setCursor(DragSource.DefaultCopyDrop);
    }

    public void dropActionChanged(DragSourceDragEvent dragSourceDragEvent)
    {
    }
}
