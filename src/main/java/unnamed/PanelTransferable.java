/*
 * Drag-and-drop payload that supports only the DragDropSupport flavor. When asked for that flavor,
 * it wraps the stored data type and object in a new DraggedRow; any other flavor is rejected with
 * UnsupportedFlavorException.
 */
package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

class PanelTransferable implements Transferable {
    private DataFlavor[] flavors;
    private int dataType;
    private Object data;

    public PanelTransferable(int dataType, Object data) {
        this.flavors = new DataFlavor[]{DragDropSupport.flavor};
        this.dataType = dataType;
        this.data = data;
    }

    public DataFlavor[] getTransferDataFlavors() {
        return this.flavors;
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return flavor.equals(DragDropSupport.flavor);
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
        if(flavor.equals(DragDropSupport.flavor)) {
            // A fresh DraggedRow is built on every call, so repeated requests get distinct
            // wrappers around the same data.
            return new DraggedRow(this.dataType, this.data, null);
        } else {
            throw new UnsupportedFlavorException(flavor);
        }
    }
}
