package unnamed;

import flgl.gui_util.GBLPanel;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextField;

import solsavo.tool.SolsaVoDialog;

/**
 * rename dialog that displays the old name and lets the user enter a new one. 
 * Can be displayed for <code>JFrame</code>s and <code>JDialog</code>s.
 */
public final class RenameDialog
	extends SolsaVoDialog
{
	private RenameDialog(JFrame owner, ProjectDocument source)
	{
		super(owner, true);
		this.source = source;
		buildContent();
	}
	
	/**
	 * another constructer for parenting other than a JFrame
	 */
	private RenameDialog(JDialog owner, ProjectDocument source)
	{
		super(owner, true);
		this.source = source;
		buildContent();
	}
	
	/**
	 * shows the dialog relative to the given component
	 */
	public static void showFor(Component component, 
		ProjectDocument source)
	{
		Window parent = SwingUtil.
			getVisibleOwnerWindow(component);
		
		RenameDialog dialog;
		if (parent instanceof JFrame)
			dialog = new RenameDialog((JFrame) parent, source);
		else
			dialog = new RenameDialog((JDialog) parent, source);
			
		dialog.setLocationRelativeTo(component);
		dialog.setVisible(true);
	}
	
	/**
	 * sets up the GUI elements
	 */
	private void buildContent()
	{
		setTitle(messages[10]);  //$NON-NLS$
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		GBLPanel gui = new GBLPanel();
		getContentPane().add(gui);
		
		gui.addLabel(messages[9] //$NON-NLS$
			+ source.getName() + messages[8], //$NON-NLS$
			GBLPanel.LAST_IN_ROW | GBLPanel.SPACE_TOP | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
		nameField = new EditorTextField();
		gui.add(nameField, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL);
		gui.addButtonPanel(messages[11], messages[0], //$NON-NLS$
			GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.SPACE_TOP, new RenameDialogActionForwarder(this));
		gui.finish();
		pack();
	}
	
	/**
	 * receives action events from the dialog and responds accordingly
	 */
	void handleAction(ActionEvent evt)
	{
		String command = evt.getActionCommand();
	
		if (command.equals(messages[0])) //$NON-NLS$
		{
			String name = nameField.getText();
			
			if (!name.matches(messages[5])) //$NON-NLS$
			{
				PromptDialog.showError(this, 
					messages[4]); //$NON-NLS$
				return;
			}
			
			File fileToRemove = source.getFile();
			File root = fileToRemove.getParentFile();
			
			if (root == null)
			{
				PromptDialog.showError(this, 
					messages[3]); //$NON-NLS$
				return;
			}
			
			File newFile = new File(root, name + ProjectDocument.getFileExtension());
			
			if (source.saveAs(newFile, this))
			{
				if (!fileToRemove.delete())
				{
					PromptDialog.showNotice(this, 
						messages[2] //$NON-NLS$
						+ fileToRemove.getAbsolutePath() + //$NON-NLS$
						messages[7] //$NON-NLS$
						+ messages[1]); //$NON-NLS$
				}
				FileDeleter.fileChanged(fileToRemove);
				dispose();
			}
		}
		
		else if (command.equals(messages[6])) //$NON-NLS$
			dispose();
	}
	
	/** the document or file this dialog will serve to (re)name */
	private ProjectDocument source;
	
	/** the text field in which the user enters the new name */
	private JTextField nameField;
	
	/** encoded strings used by the dialog */
	private static String [] messages = { //$NON-NLS$
	
		/* 0 */decodeString(decodeChars( //$NON-NLS$
			"")), //$NON-NLS$
			
		/* 1 */decodeString(decodeChars( //$NON-NLS$
			"")), //$NON-NLS$
			
		/* 2 */decodeString(decodeChars( //$NON-NLS$
			"")), //$NON-NLS$
			
		/* 3 */decodeString(decodeChars( //$NON-NLS$
			"")), //$NON-NLS$
			
		/* 4 */decodeString(decodeChars( //$NON-NLS$
			"")), //$NON-NLS$
			
		/* 5 */decodeString(decodeChars( //$NON-NLS$
			"")), //$NON-NLS$
			
		/* 6 */decodeString(decodeChars( //$NON-NLS$
			"")), //$NON-NLS$
			
		/* 7 */decodeString(decodeChars( //$NON-NLS$
			"")), //$NON-NLS$
			
		/* 8 */decodeString(decodeChars( //$NON-NLS$
			"")), //$NON-NLS$
			
		/* 9 */decodeString(decodeChars( //$NON-NLS$
			"")), //$NON-NLS$
			
		/* 10 */decodeString(decodeChars( //$NON-NLS$
			"")), //$NON-NLS$
			
		/* 11 */decodeString(decodeChars( //$NON-NLS$
			"")) //$NON-NLS$
	};
	
	private static char [] decodeChars(String encoded)
	{
		char [] chars = encoded.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 31;
		return chars;
	}
	private static String decodeString(char [] chars)
	{
		for (int i = 0, n = chars.length; i < n; i++)
			chars[i] ^= (new char[] { 020, 070, 133, 022, 037 })[i % 5];
		return new String(chars).intern();
	}
}
