package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.util.List;

/**
 * Hands files dragged onto a component to its PointPlacer: the drag is taken where the placer
 * contains the point, and the dropped files are placed there.
 */
class PlacerDropListener extends DropTargetAdapter
{
	final PointPlacer placer;
	
	PlacerDropListener(PointPlacer placer)
	{
		this.placer = placer;
	}
	
	@Override
	public void dragOver(DropTargetDragEvent e)
	{
		if (e.isDataFlavorSupported(DataFlavor.javaFileListFlavor) && placer.containsPoint(e.getLocation()))
			e.acceptDrag(DnDConstants.ACTION_COPY);
		else
			e.rejectDrag();
	}
	
	public void drop(DropTargetDropEvent e)
	{
		if (!e.isDataFlavorSupported(DataFlavor.javaFileListFlavor) || !placer.containsPoint(e.getLocation()))
		{
			e.rejectDrop();
			return;
		}
		e.acceptDrop(DnDConstants.ACTION_COPY);
		try
		{
			placer.placeItems((List) e.getTransferable().getTransferData(DataFlavor.javaFileListFlavor), e.getLocation());
			e.dropComplete(true);
		}
		catch (Exception ex)
		{
			e.dropComplete(false);
		}
	}
}
