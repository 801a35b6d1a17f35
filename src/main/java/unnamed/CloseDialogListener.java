/*
 * Reacts to an action on a card-layout dialog. Unless the shared done flag is already set, it
 * shows the card named by a string decoded once at class load. It then stops a window close
 * request from closing the dialog and enables the dialog again.
 */
package unnamed;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

class CloseDialogListener implements ActionListener {
    /**
     * Only element 0 is read, on every action, so a change made through the shared array after
     * construction is seen.
     */
    final boolean[] done;
    final CardLayout cardLayout;
    final JDialog dialog;
    /**
     * Decoded once during class initialization; it names the card that actionPerformed shows.
     */
    private static String strings = decodeString(toCharsForDecode(""));

    CloseDialogListener(boolean[] done, CardLayout cardLayout, JDialog dialog) {
        this.done = done;
        this.cardLayout = cardLayout;
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        // Once done is set, the action leaves the card, the close operation and the enabled state
        // untouched.
        if (done[0]) {
            return;
        }

        cardLayout.show(dialog.getContentPane(), strings);
        // From here a window close request no longer hides or disposes the dialog by default.
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        dialog.setEnabled(true);
    }

    private static char[] toCharsForDecode(String base) {
        char[] chars = base.toCharArray();
        if (chars.length == 1) {
            // Only a one-character input gets this extra XOR; empty and longer inputs pass through
            // unchanged.
            chars[0] = (char) (((int) (chars[0])) ^ 40);
        }
        return chars;
    }

    private static String decodeString(char[] chars) {
        int length = chars.length;
        char[] result = chars;

        // XOR each character with a key that repeats every five positions
        for (int i = 0; length > i; ++i) {
            char[] target = result;
            char current = result[i];
            byte key;
            switch (i % 5) {
            case 0:
                key = 25;
                break;
            case 1:
                key = 46;
                break;
            case 2:
                key = 12;
                break;
            case 3:
                key = 42;
                break;
            default:
                key = 40;
            }

            target[i] = (char) (((int) current) ^ key);
        }

        // The passed array is changed in place, and the result is interned so equal decoded
        // strings share one instance.
        return (new String(result)).intern();
    }
}
