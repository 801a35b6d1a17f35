/*
 * Offers a GraphSnapshot to AWT data transfer under the single flavor CCPU.flavor. getTransferData
 * returns the very snapshot object passed to the constructor. Any other flavor raises
 * UnsupportedFlavorException, and losing clipboard ownership does nothing.
 */
package layoutui;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

class GraphTransferable implements Transferable, ClipboardOwner {

    private DataFlavor flavors[];

    private GraphSnapshot data;

    public GraphTransferable(GraphSnapshot data) {
        // getTransferDataFlavors returns this array itself, so callers share one instance.
        flavors = (new DataFlavor[] { CCPU.flavor });
        this.data = data;
    }

    public DataFlavor[] getTransferDataFlavors() {
        return flavors;
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return flavor.equals(CCPU.flavor);
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        if (!flavor.equals(CCPU.flavor)) {
            throw new UnsupportedFlavorException(flavor);
        } else {
            return data;
        }
    }

    public void lostOwnership(Clipboard clipboard, Transferable transferable) {
    }
}
