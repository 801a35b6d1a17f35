package unnamed;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.Reader;

/**
 * Clipboard access that tells the user when the clipboard can't be had.
 */
public final class ClipboardHelper
{
	private ClipboardHelper()
	{}
	
	/**
	 * The system selection, or null where the platform has none.
	 */
	public static Clipboard getSystemClipboard()
	{
		return Toolkit.getDefaultToolkit().getSystemSelection();
	}
	
	/**
	 * Puts the data on the clipboard.
	 * 
	 * @param showError whether to tell the user when it fails
	 * @return whether it worked
	 */
	public static boolean copyToClipboard(Clipboard clipboard, Transferable data, ClipboardOwner owner,
		boolean showError, Component parent)
	{
		try
		{
			clipboard.setContents(data, owner);
			return true;
		}
		catch (IllegalStateException e)
		{
			if (showError)
				PromptDialog.showError(parent, e.getMessage());
			return false;
		}
	}
	
	/**
	 * Reads the clipboard.
	 * 
	 * @param showError whether to tell the user when it fails
	 * @return the contents, or null
	 */
	public static Transferable getContents(Clipboard clipboard, Object requestor, boolean showError,
		Component parent)
	{
		try
		{
			return clipboard.getContents(requestor);
		}
		catch (IllegalStateException e)
		{
			if (showError)
				PromptDialog.showError(parent, e.getMessage());
			return null;
		}
	}

	/**
	 * The text of the first text flavor that can be read from the data.
	 * 
	 * @param parent where a failure is shown, or null to ignore it
	 * @param probe only tells whether there is a text flavor: then returns "" (nothing is read)
	 * @return the text, or null when no flavor gives one
	 */
	public static String extractString(DataFlavor[] flavors, Component parent, Transferable data, boolean probe)
	{
		for (int i = 0; i < flavors.length; i++)
		{
			if (!flavors[i].isFlavorTextType())
				continue;
			if (probe)
				return "";
			try
			{
				Reader reader = flavors[i].getReaderForText(data);
				StringBuilder text = new StringBuilder();
				char[] buf = new char[4096];
				for (int n; (n = reader.read(buf)) >= 0;)
					text.append(buf, 0, n);
				reader.close();
				return text.toString();
			}
			catch (Exception e)
			{
				if (parent != null)
					PromptDialog.showError(parent, e.getMessage());
			}
		}
		return null;
	}
}
