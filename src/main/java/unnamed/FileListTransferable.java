/*
 * Transferable that offers only the Java file list flavor. The handler filters the files the first
 * time getTransferData is called, and that filtered list is cached and returned on later calls.
 */
package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.List;

class FileListTransferable implements Transferable
{
	private List files;
	private List cachedFiles;
	private DataFlavor[] flavors;
	final DragAndDropHandler handler;

	public FileListTransferable(DragAndDropHandler handler, List files)
	{
		this.handler = handler;
		this.flavors = new DataFlavor[] { DataFlavor.javaFileListFlavor };
		this.files = files;
	}

	public DataFlavor[] getTransferDataFlavors() {
		return this.flavors;
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return flavor.equals(DataFlavor.javaFileListFlavor);
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
		if (flavor.equals(DataFlavor.javaFileListFlavor)) {
			// If filterFiles returns null, this check sees null again next time, so the filter
			// runs on every request.
			if (this.cachedFiles == null) {
				this.cachedFiles = this.handler.filterFiles(this.files);
			}
			return this.cachedFiles;
		}
		// Any other flavor is refused, which matches isDataFlavorSupported.
		throw new UnsupportedFlavorException(flavor);
	}
}
