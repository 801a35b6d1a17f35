/*
 * Action listener for a save dialog. It ignores every action whose command differs from one fixed
 * string and, for a match, asks the dialog to refresh its directory.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RootSelectionListener implements ActionListener {
    final SaveFileDialog dialog;

    /**
     * Decoded once, when the class loads, through toXorChars and decodeString.
     */
    private static String expectedCommand = decodeString(toXorChars(""));

    RootSelectionListener(SaveFileDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        if (!e.getActionCommand().equals(expectedCommand))
            return;
        dialog.updateDirectory();
    }

    /**
     * A one-character string has its character XORed with 0x75; other lengths are returned
     * unchanged as characters.
     */
    private static char[] toXorChars(String olds) {
        char[] chars = olds.toCharArray();
        if (chars.length == 1) {
            char[] tmp = chars;
            tmp[0] ^= 0x75;
        }
        return chars;
    }

    /**
     * XORs each character in place with a key chosen by its index modulo 5, then interns the
     * result.
     */
    private static String decodeString(char[] src) {
        // simple xor decoding with a five-value key
        for (int i = 0, il = src.length; i < il; ++i) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 5;
                    break;
                case 1:
                    key = 82;
                    break;
                case 2:
                    key = 106;
                    break;
                case 3:
                    key = 5;
                    break;
                default:
                    key = 117;
                    break;
            }
            src[i] = (char)(src[i] ^ key);
        }
        return new String(src).intern();
    }

}
