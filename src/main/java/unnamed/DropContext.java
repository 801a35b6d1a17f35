package unnamed;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * Transferable that offers a TransferData holder under a single flavor and releases the
 * holder when clipboard ownership is lost.
 *
 */
public class DropContext
  implements Transferable, ClipboardOwner
{
    /**
     * Contains a single entry: the TransferData flavor.
     */
    private DataFlavor[] flavors;

    /**
     * Means for retrieving the drop data.
     */
    private TransferData holder;


    public DropContext(DesktopOwner desktop)
    {
        flavors = new DataFlavor[] {TransferData.getFlavor()};
        holder = new TransferData(desktop);
    }

    /**
     * Returns the list of flavors supported by this class.
     */
    public DataFlavor[] getTransferDataFlavors()
    {
        return flavors.clone();
    }

    /**
     * Returns true if the specified flavor is supported, and false otherwise.
     */
    public boolean isDataFlavorSupported(DataFlavor newFlavor)
    {
        for (int i=0; i<flavors.length; i++) {
            if (newFlavor.equals(flavors[i])) {
                return true;
            }
        }
        return false;
    }

    public Object getTransferData(DataFlavor newFlavor) throws UnsupportedFlavorException, IOException
    {
        if (newFlavor.equals(TransferData.getFlavor()))
        {
            return holder;
        }
        throw new UnsupportedFlavorException(newFlavor);
    }

    public void lostOwnership(Clipboard clipboard, Transferable transferable)
    {
        holder = null;
    }
}
