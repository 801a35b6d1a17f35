/*
 * Calls reset on its FileOperations owner only when the action's command string equals
 * clearCommand, which is built once at class load by the two XOR helpers below; other commands are
 * ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetListener
implements ActionListener {

    final FileOperations owner;

    ResetListener(FileOperations owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {

        if (e.getActionCommand().equals (clearCommand)) {
            owner.reset();
        }
    }

    /**
     * A one-character input has that character XORed with 5; other inputs come back as their plain
     * chars.
     */
    private static char[] toKeyChars (String origin) {
        char keys[] = origin.toCharArray();
        if (keys.length == 1)
            keys[0] ^= 5;

        return keys;
    }

    /**
     * XORs a copy of the input with a key chosen by index modulo 5, then interns the result so
     * that equal results share one String.
     */
    private static String fromKeyChars (char encr[]) {
        char key[] = new char[encr.length];
        System.arraycopy(encr, 0, key, 0, key.length);
        for (int i = 0; i < key.length; ++i) {
            switch (i%5) {
            case 0:
                key[i] ^= '[';
                break;
            case 1:
                key[i] ^= 'Z';
                break;
            case 2:
                key[i] ^= 14;
                break;
            case 3:
                key[i] ^= '^';
                break;
            case 4:
            default:
                key[i] ^= 5;
                break;
            }
        }
        return (new String(key)).intern();
    }

    private static String clearCommand =
        fromKeyChars(toKeyChars (""));
}
