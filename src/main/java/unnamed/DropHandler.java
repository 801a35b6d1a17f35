/*
 * Acts as the drop target for a list that reorders its rows by drag. Every drag-over event is
 * passed to the support object, and leaving the target resets the host. A drop reads the dragged
 * row and hands its index, with the drop point, to the host.
 */
package unnamed;

import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.io.IOException;

/**
 * The <code>DropTarget</code> that accepts and processes the drop.
 */
class DropHandler
	extends DropTarget
{
	DropHandler(DragDropSupport supp)
		{ this.support = supp; }

	@Override
	public void dragEnter(DropTargetDragEvent event)
		{ support.handleDragOver(event); }
	@Override
	public void dragOver(DropTargetDragEvent event)
		{ support.handleDragOver(event); }
	@Override
	public void dropActionChanged(DropTargetDragEvent event)
		{ support.handleDragOver(event); }
	@Override
	public void dragExit(DropTargetEvent event)
		{ support.host.reset(); }

	@Override
	public void drop(DropTargetDropEvent event)
	{
		// A drop is refused at once unless it offers the row flavor and its source allows copying.
		if (!event.isDataFlavorSupported(DragDropSupport.flavor) ||
			(event.getSourceActions() & DnDConstants.ACTION_COPY) == 0)
			{ event.rejectDrop(); return; }
		event.acceptDrop(DnDConstants.ACTION_COPY);
		DraggedRow data = null;
		// A failed read leaves data null, and the check below turns that into a failed drop.
		try
			{ data = (DraggedRow)event.getTransferable().
				getTransferData(DragDropSupport.flavor); }
		catch (IOException e) {}
		catch (UnsupportedFlavorException e) {}
		// only drops that come from the same list are accepted
		if (data == null || data.getSource() != support.host)
			{ event.dropComplete(false); return; }
        // The host receives the dragged row's index and the point where it was dropped.
        support.host.setSelection(data.getIndex(), event.getLocation());
		event.dropComplete(true);
	}

	private DragDropSupport support;
}
