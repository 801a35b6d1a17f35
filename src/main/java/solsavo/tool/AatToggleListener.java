/*
 * Passes a toggle button's selected state to the frame's setAat whenever an action event carries
 * the expected command. Events with any other command are ignored.
 */
package solsavo.tool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

class AatToggleListener
    implements ActionListener
{

    /**
     * Computed once when the class loads, then compared case-insensitively with each event's
     * command.
     */
    private static String actionCommand = decodeString(decodeChars(""));

    final SolsaVoFrame frame;

    
    AatToggleListener(SolsaVoFrame frame)
    {
        this.frame = frame;
    }

    
    public void actionPerformed(ActionEvent e)
    {
        if (e.getActionCommand().equalsIgnoreCase(actionCommand))
        {
            // The matching command is expected only from AbstractButton sources. Any other source
            // type would make this cast throw ClassCastException.
            AbstractButton button = (AbstractButton) e.getSource();
            boolean isSelected = button.isSelected();
            frame.setAat(isSelected);
        }
    }

    private static char[] decodeChars(String data) { char[] dataChars = data.toCharArray(); if (dataChars.length == 1) dataChars[0] ^= 116; return dataChars; }
    private static String decodeString(char[] dataChars) {
        // XORs each character with a key picked by its index modulo 5, then interns the result.
        for (int i=0, n=dataChars.length; n>i; i++)
        { dataChars[i] ^= (i%5 == 0?76:(i%5 == 1?84:(i%5 == 2?10:(i%5 == 3?81:116)))); }
        return new String(dataChars).intern();
    }
}
