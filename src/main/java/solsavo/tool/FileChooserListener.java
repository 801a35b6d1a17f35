/*
 * Handles the dialog's matching action for a FileChooser. It stores the dialog's current selection
 * in the chooser, then either hands it to the registered callback or, when there is none, hides
 * the dialog once a file is chosen.
 */
package solsavo.tool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FileChooserListener
    implements ActionListener
{
    final FileChooser chooser;

    private static String actionCommand = decodeString(decodeChars(""));

    FileChooserListener(FileChooser chooser)
    {
        this.chooser = chooser;
    }

    public void actionPerformed(ActionEvent e)
    {
        if (e.getActionCommand().equals(actionCommand))
        {
            // Stored even when null, so a previous selection is cleared if nothing is picked now.
            chooser.selectedFile = chooser.dialog.getSelectedFile();
            // With a callback, the dialog is not hidden here, and the callback also receives a
            // null selection.
            if (chooser.callback != null)
            {
                chooser.callback.fileChosen(chooser.selectedFile);
            }
            else if (chooser.selectedFile != null)
            {
                chooser.dialog.setDialogVisible(false);
            }
        }
    }

    private static char[] decodeChars(String data) { char[] dataChars = data.toCharArray(); if (dataChars.length == 1) dataChars[0] ^= 28; return dataChars; }
    private static String decodeString(char[] dataChars) {
        for (int i=0, n=dataChars.length; n>i; i++)
        { dataChars[i] ^= (i%5 == 0?102:(i%5 == 1?114:(i%5 == 2?119:(i%5 == 3?84:28)))); }
        return new String(dataChars).intern();
    }
}
