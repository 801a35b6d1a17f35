package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Performs the undo action.
 */
class ComboBoxUndoAction
	extends AbstractAction
{
	ComboBoxUndoAction(UndoableComboBox outer)
		{ this.comboBox = outer; }

	public void actionPerformed(ActionEvent evt)
	{
		if (comboBox.isEditable() && comboBox.undoManager.canUndo())
		{
			try
				{ comboBox.undoManager.undo(); }
			catch (NullPointerException e)
			{
				String stack = StackTraceText.stackTraceToString(e);
				if (stack.indexOf(messages[0]) >= 0)
					PromptDialog.showError(comboBox, messages[1]);
				else
					throw e;
			}
		}
	}

    private static String [] messages = { //$NON-NLS$
    	decodeString(decodeChars(    		
    		"")), //$NON-NLS$
    	decodeString(decodeChars(
    		"")) //$NON-NLS$
    };

    private static char [] decodeChars(String encoded)
    {
        char [] chars = encoded.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 21;
        return chars;
    }
    private static String decodeString(char [] chars)
    {
        for (int i = 0, n = chars.length; i < n; i++)
            chars[i] ^= (new char[] { 87, 0140, 6, 73, 21 })[i % 5];
        return new String(chars).intern();
    }
    
	/** the combo box to undo actions in */
	private UndoableComboBox comboBox;
}
