/*
 * Listens for actions on a file chooser's dialog. Only an action whose command equals the string
 * decoded at class load does anything: it marks the chooser as approved and then hides the dialog
 * through setDialogVisible(false). Every other command is ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener implements ActionListener {
    final FileChooser chooser;
    /**
     * Decoded once when the class loads, using the two helpers at the end of the class.
     */
    private static String command = xorDecode(toXorChars(""));

    CancelActionListener(FileChooser fileChooser) {
        this.chooser = fileChooser;
    }

    public void actionPerformed(ActionEvent event) {
        if (event.getActionCommand().equals(command)) {
            // The approved flag is set before the dialog is hidden, so it is already true when
            // hiding takes effect.
            this.chooser.approved = true;
            this.chooser.chooser.setDialogVisible(false);
        }
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if(chars.length == 1) {
            chars[0] ^= 0x68;
        }
        return chars;
    }

    /**
     * XORs each char in place with a key chosen by its position modulo 5 and returns the interned
     * string.
     */
    private static String xorDecode(char[] data) {
        int index = 0;
        int length = data.length;
        while(length > index) {
            switch(index % 5) {
                case 0: data[index] ^= 0x44;
                break;
                case 1: data[index] ^= 0x23;
                break;
                case 2: data[index] ^= 0x2a;
                break;
                case 3: data[index] ^= 0x0d;
                break;
                default: data[index] ^= 0x68;
                break;
            }
            ++index;
        }
        return new String(data).intern();
    }
}
