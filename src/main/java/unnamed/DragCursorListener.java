/*
 * Sets the drag cursor during a drag-and-drop gesture: the copy-drop cursor while the pointer
 * enters or moves over a target, and the copy-no-drop cursor when it leaves. The handler passed in
 * is only stored, and the drop-end and action-change events do nothing.
 */
package unnamed;

import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;

class DragCursorListener implements DragSourceListener
{
  final DragAndDropHandler dragAndDropHandler;


  DragCursorListener(DragAndDropHandler dragAndDropHandler)
  {
    this.dragAndDropHandler = dragAndDropHandler;
  }


  public void dragDropEnd(DragSourceDropEvent source)
  {
  }


  public void dragEnter(DragSourceDragEvent e)
  {
    DragSourceContext ctx = e.getDragSourceContext();

    // The cursor is cleared before the copy cursor is set on every event, not only the first one.
    ctx.setCursor(null);
    ctx.setCursor(DragSource.DefaultCopyDrop);
  }

  public void dragExit(DragSourceEvent e)
  {
    DragSourceContext ctx = e.getDragSourceContext();
    ctx.setCursor(null);
    // Leaving a target shows the no-drop form of the copy cursor.
    ctx.setCursor(DragSource.DefaultCopyNoDrop);
  }

  public void dragOver(DragSourceDragEvent e)
  {
    DragSourceContext ctx = e.getDragSourceContext();
    ctx.setCursor(null);
    ctx.setCursor(DragSource.DefaultCopyDrop);
  }


  public void dropActionChanged(DragSourceDragEvent dsde)
  {
  }

} // DragCursorListener
