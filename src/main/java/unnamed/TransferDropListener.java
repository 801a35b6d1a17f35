/*
 * Serves as a drop target that accepts either TransferData objects, which must be linked, or plain
 * strings, which must be copied, and passes the result to a DropController. Drag enter, drag over
 * and action changes all rerun one acceptance check, and drop repeats the same checks before it
 * reads any data. The handler's canDropAt decides whether a location is valid. dropKey receives a
 * TransferData key or display name, and dropString receives text. Text is read from stringFlavor
 * first, then from other flavors through ClipboardHelper.
 */
package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

/**
 * A droplistener that supports strings and our custom TransferData objects
 */
public class TransferDropListener implements DropTargetListener
{
    private DropController  handler;
    /**
     * When true, a dropped TransferData yields its display name instead of its key.
     */
    private boolean         useAltText;


    public TransferDropListener(DropController handler, boolean useAltText)
    {
        this.handler = handler;
        this.useAltText = useAltText;
    }


    private void updateDragAccept(DropTargetDragEvent dtde)
    {
        // When both are offered, the TransferData flavor wins, so such drags follow the link rules
        // below, not the copy rules.
        boolean to = dtde.isDataFlavorSupported(TransferData.getFlavor());
        boolean ts = dtde.isDataFlavorSupported(DataFlavor.stringFlavor);

        // Check for other flavors.
        if (!to && !ts && ClipboardHelper.extractString(
                dtde.getCurrentDataFlavors(), null, null, true) == null)
        {
            // Neither known flavor is present and ClipboardHelper finds no string among the
            // offered flavors.
            dtde.rejectDrag();
            return;
        }

        // Check the target location
        if (!handler.canDropAt(dtde.getLocation()))
        {
            dtde.rejectDrag();
            return;
        }

        // Ensure action is appropriate for our custom flavor
        if (to)
        {
            // Only the source's allowed actions are tested, not the user's chosen one, and
            // acceptance always forces ACTION_LINK.
            if ((dtde.getSourceActions() & DnDConstants.ACTION_LINK) == 0)
            {
                dtde.rejectDrag();
            }
            else
            {
                dtde.acceptDrag(DnDConstants.ACTION_LINK);
            }
        }
        else
        {
            // Strings need the current drop action to be exactly copy, so move or link gestures
            // are refused.
            if (dtde.getDropAction() != DnDConstants.ACTION_COPY)
                dtde.rejectDrag();
            else
                dtde.acceptDrag(DnDConstants.ACTION_COPY);
        }
    }

    // DropTargetListener interface methods

    public void dragEnter(DropTargetDragEvent dtde)
    {
        updateDragAccept(dtde);
    }

    /**
     * Nothing to reset, because acceptance is recomputed on every event.
     */
    public void dragExit(DropTargetEvent dte)
    {
    }

    public void dragOver(DropTargetDragEvent dtde)
    {
        updateDragAccept(dtde);
    }

    public void drop(DropTargetDropEvent dtde)
    {
        boolean to = dtde.isDataFlavorSupported(TransferData.getFlavor());
        boolean ts = dtde.isDataFlavorSupported(DataFlavor.stringFlavor);

        // Check for other flavors.
        if (!to && !ts && ClipboardHelper.extractString(
                dtde.getCurrentDataFlavors(), null, null, true) == null)
        {
            dtde.rejectDrop();
            return;
        }

        // Check the target location
        if (!handler.canDropAt(dtde.getLocation()))
        {
            dtde.rejectDrop();
            return;
        }

        // Ensure action is appropriate for our custom flavor. If so, call
        // the handler with the transferred key
        if (to)
        {
            if ((dtde.getSourceActions() & DnDConstants.ACTION_LINK) == 0)
            {
                dtde.rejectDrop();
            }
            else
            {
                dtde.acceptDrop(DnDConstants.ACTION_LINK);
                // The drop is accepted before its data is read, which the drag-and-drop API
                // requires before getTransferData.
                try
                {
                    // Extract the data
                    Transferable tf = dtde.getTransferable();
                    TransferData tfData = (TransferData)tf.getTransferData(
                            TransferData.getFlavor());
                    String key = (useAltText
                            ? tfData.getDisplayName() : tfData.getKey());

                    // Call the handler
                    handler.dropKey(key, dtde.getLocation());
                }
                catch (Exception e)
                {
                    // Any exception reports the drop as failed, including a failed cast or a throw
                    // from dropKey itself.
                    dtde.dropComplete(false);
                    return;
                }

                dtde.dropComplete(true);
            }
        }
        else
        {
            if (dtde.getDropAction() != DnDConstants.ACTION_COPY)
            {
                dtde.rejectDrop();
                return;
            }
            // Past this point the drop is already accepted, so every exit must call dropComplete.
            dtde.acceptDrop(DnDConstants.ACTION_COPY);

            // Get the dropped string by various means
            String url = null;
            if (dtde.isDataFlavorSupported(DataFlavor.stringFlavor))
            {
                try
                {
                    // A failure here leaves url null, so the fallback below runs.
                    url = (String)dtde.getTransferable().getTransferData(
                            DataFlavor.stringFlavor);
                }
                catch (Exception e)
                {
                }
            }
            if (url == null)
            {
                // Unlike the acceptance check, this call passes the transferable so a string can
                // actually be pulled from other flavors.
                url = ClipboardHelper.extractString(dtde.getCurrentDataFlavors(), null,
                        dtde.getTransferable(), false);
            }
            if (url == null)
            {
                // No string could be obtained, so the accepted drop is reported as unsuccessful.
                dtde.dropComplete(false);
                return;
            }

            // Call the handler
            handler.dropString(url, dtde.getLocation());

            dtde.dropComplete(true);
        }
    }

    public void dropActionChanged(DropTargetDragEvent dtde)
    {
        // A changed user action, for example copy to move, can flip acceptance of string drags, so
        // the check is rerun.
        updateDragAccept(dtde);
    }
}
