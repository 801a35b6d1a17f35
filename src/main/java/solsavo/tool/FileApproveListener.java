/*
 * Handles the action events of the dialog that OpenDialogListener builds. When the command
 * matches, the chosen file's absolute path is written into the owning combo chooser's text and the
 * dialog is hidden. The chooser is reached through the parent listener's chooser field, which the
 * parent shares with this listener.
 */
package solsavo.tool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

class FileApproveListener
    implements ActionListener
{
    final OpenDialogListener parent;

    /**
     * Compared with equals, so case must match exactly.
     */
    private static String actionCommand = decodeString(decodeChars(""));

    FileApproveListener(OpenDialogListener parent)
    {
        this.parent = parent;
    }

    public void actionPerformed(ActionEvent e)
    {
        if (e.getActionCommand().equals(actionCommand))
        {
            File selectedFile = parent.chooser.dialog.getSelectedFile();
            // With no selection, the dialog stays open and the combo text is left as it was.
            if (selectedFile != null)
            {
                parent.chooser.combo.setText(selectedFile.getAbsolutePath());
                parent.chooser.dialog.setDialogVisible(false);
            }
        }
    }

    private static char[] decodeChars(String data) { char[] dataChars = data.toCharArray(); if (dataChars.length == 1) dataChars[0] ^= 75; return dataChars; }
    private static String decodeString(char[] dataChars) {
        for (int i=0, n=dataChars.length; n>i; i++)
        { dataChars[i] ^= (i%5 == 0?118:(i%5 == 1?21:(i%5 == 2?31:(i%5 == 3?3:75)))); }
        return new String(dataChars).intern();
    }
}
