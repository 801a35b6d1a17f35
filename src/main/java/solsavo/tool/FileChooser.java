package solsavo.tool;

import java.awt.Component;
import java.io.File;
import java.util.EnumSet;

import unnamed.ChooserFlag;
import unnamed.ChooserMode;
import unnamed.ExtendedFileChooser;

/**
 * The program's file chooser for the tools: a chosen file goes to the callback; without one the
 * dialog closes and showDialog returns the file.
 */
public class FileChooser
{
	public interface Callback
	{
		void fileChosen(File file);
	}
	
	public FileChooser(Component parent, String title, Callback callback)
	{
		this.callback = callback;
		dialog = new ExtendedFileChooser(ChooserMode.CHOOSE, parent, title, EnumSet.noneOf(ChooserFlag.class), null);
		dialog.getDialog().setModal(callback == null);
		dialog.addActionListener(new FileChooserListener(this));
	}
	
	/**
	 * Shows the dialog; without a callback, returns the chosen file (null if none was chosen).
	 */
	public File showDialog()
	{
		selectedFile = null;
		dialog.setDialogVisible(true);
		return selectedFile;
	}
	
	ExtendedFileChooser dialog;
	File selectedFile;
	Callback callback;
}
