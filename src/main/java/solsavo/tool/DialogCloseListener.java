/*
 * Closes the dialog from a button press by posting a WINDOW_CLOSING event to it. The dialog's own
 * window-closing handling then runs.
 */
package solsavo.tool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

class DialogCloseListener
    implements ActionListener
{
    final SolsaVoDialog dialog;

    
    DialogCloseListener(SolsaVoDialog dialog)
    {
        this.dialog = dialog;
    }

    
    public void actionPerformed(ActionEvent e)
    {
        dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
    }
}
