/*
 * Asks the user for a whole number from 0 to maxIndex through a dialog. showValueDialog builds the
 * prompt, a text field and a button row, shows the dialog, and then returns whatever the shared
 * one-element choice array holds, which is -1 unless the listener stored a value.
 * handleDialogAction checks the field for the texts[2] command. Bad input shows an error and
 * returns -1 with the dialog left open, while a value in range disposes the dialog and is
 * returned.
 */
package unnamed;

import flgl.gui_util.GBLPanel;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.WindowConstants;

import solsavo.tool.SolsaVoDialog;

public final class TreeRowUtil
{
	/**
	 * Title, prompt, button and error fragments, decoded once in the static block and picked by
	 * index.
	 */
	private static String[] texts;
	
	static
	{
		texts = new String[] { decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")) };
	}

	
	/**
	 * Private so the class is used only through its static methods.
	 */
	private TreeRowUtil()
	{
	}
	
	public static int showValueDialog(Component parent, final int maxIndex)
	{
		Window owner = SwingUtil.getVisibleOwnerWindow(parent);
		final SolsaVoDialog dlg = SolsaVoDialog.createDialog(owner, true);
		dlg.setTitle(texts[1]);
		// Closing through the window frame disposes the dialog without storing a choice.
		dlg.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		
		GBLPanel panel = new GBLPanel();
		dlg.getContentPane().add(panel);
		panel.addLabel(texts[0] + maxIndex + texts[4], GBLPanel.LAST_IN_ROW | GBLPanel.SPACE_TOP | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
		
		final EditorTextField textField = new EditorTextField();
		panel.add(textField, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL);
		
		// An array so the listener can write the result that this method reads once setVisible
		// returns.
		final int choice[] = new int[] { -1 };
		
		ActionListener buttonHandler = new IndexSelectionListener(choice, dlg, textField, maxIndex);
		
		panel.addButtonPanel(texts[3], texts[2], GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.SPACE_TOP, buttonHandler);
		panel.finish();
		
		dlg.pack();
		dlg.setLocationRelativeTo(parent);
		dlg.setVisible(true);
		
		return choice[0];
	}
	
	static int handleDialogAction(ActionEvent e, SolsaVoDialog dlg, EditorTextField textField, int maxIndex)
	{
		String action = e.getActionCommand();
		
		if (action.equals(texts[2]))
		{
			String valueStr = textField.getText();
			int value = -1;
			
			try
			{
				// parseInt accepts a leading sign, so "-3" parses here and is rejected below,
				// while " 3" with a space fails here.
				value = Integer.parseInt(valueStr);
			}
			catch (NumberFormatException ex)
			{
				PromptDialog.showError(dlg, texts[9] + valueStr + texts[7]);
				
				return -1;
			}
			
			if (value < 0)
			{
				PromptDialog.showError(dlg, texts[5]);
				
				return -1;
			}
			
			// The range is inclusive, e.g. with maxIndex 5 the entry 5 is accepted and 6 is
			// rejected.
			if (value > maxIndex)
			{
				PromptDialog.showError(dlg, texts[6]);
				return -1;
			}
			
			dlg.dispose();
			
			return value;
		}
		else if (action.equals(texts[8]))
		{
			dlg.dispose();
			
			return -1;
		}

		// Any other command leaves the dialog open and returns -1.
		return -1;
	}
	
	private static char[] decodeChars(String s)
	{
		// A single-character input is first XORed with a fixed value; longer ones pass through
		// unchanged.
		char[] cArr = s.toCharArray();
		
		if (cArr.length == 1)
		{
			cArr[0] = (char)(cArr[0] ^ 79);
		}
		
		return cArr;
	}

	private static String decodeString(char[] cipherText)
	{
		char[] plainText = cipherText;
		
		// Each character is XORed in place with a repeating five-entry key, and the result is
		// interned.
		for (int i = 0, n = plainText.length; i < n; ++i)
		{
			plainText[i] = (char)(plainText[i] ^ ((int[]) new int[] { 121, 23, 56, 25, 79 })[i % 5]);
		}
		
		return new String(plainText).intern();
	}
}
