package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.util.List;

/** What the system's drag and drop hands a drop target for files dragged from another program. */
class FileListTransfer implements Transferable
{
	private final List files;
	
	FileListTransfer(File... files)
	{
		this.files = List.of(files);
	}
	
	public DataFlavor[] getTransferDataFlavors()
	{
		return new DataFlavor[] { DataFlavor.javaFileListFlavor };
	}
	
	public boolean isDataFlavorSupported(DataFlavor flavor)
	{
		return DataFlavor.javaFileListFlavor.equals(flavor);
	}
	
	public Object getTransferData(DataFlavor flavor)
	{
		return files;
	}
}
