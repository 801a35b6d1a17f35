/*
 * Stores the result of ValueEditor.handleAction in the first slot of a shared array on each
 * action. Code holding the same array can then read the latest value. The array needs at least one
 * element.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

import solsavo.tool.SolsaVoDialog;

class ResultCaptureListener implements ActionListener
{
    public void actionPerformed(final ActionEvent actionEvent)
    {
        // Each action overwrites the slot, so only the last result is kept.
        this.result[0] = ValueEditor.handleAction(actionEvent, this.dialog, this.source, this.inputField);
    }
    
    ResultCaptureListener(final String[] result, final SolsaVoDialog dialog, final TreeSource source, final JTextField inputField)
    {
        this.result = result;
        this.dialog = dialog;
        this.source = source;
        this.inputField = inputField;
    }
    
    final String[] result;
    final SolsaVoDialog dialog;
    final TreeSource source;
    final JTextField inputField;
}
