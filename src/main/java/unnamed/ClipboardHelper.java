package unnamed;

import java.awt.Component;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;

/**
 * Clipboard access that tells the user when the clipboard can't be had.
 */
public final class ClipboardHelper
{
	private ClipboardHelper()
	{}
	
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
}
