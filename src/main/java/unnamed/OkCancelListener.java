/*
 * Handles the buttons of an entry edit dialog by comparing the action command with two decoded
 * strings. A match with the first sets the dialog's confirmed flag and hides the dialog; a match
 * with the second only hides it. Any other command is ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkCancelListener implements ActionListener {
    final EntryEditDialog dialog;

    OkCancelListener(EntryEditDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();
        if (cmd.equals(strings[0])) {
            // Set before hiding, so if the dialog is modal, code blocked in setVisible(true) finds
            // the flag already set when control returns.
            dialog.confirmed = true;
            dialog.setVisible(false);
        } else if (cmd.equals(strings[1])) {
            dialog.setVisible(false);
        }
    }

    private static char[] joinStrings(String in) {
        // Only a one-character input is changed, XORed with the key of the fifth slot in
        // decodeStrings; longer inputs are returned unchanged.
        char[] chars = in.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x38;
        }
        return chars;
    }

    // XOR-decodes an entry of the string table
    private static String decodeStrings(char[] in) {
        // The key cycles through five values by position (i % 5), and applying the same sequence
        // twice restores the input. The input array is overwritten in place, and the result is
        // interned so equal entries share one instance.
        int len = in.length;
        char[] chars = in;
        for (int i = 0; i < len; ++i) {
            char c = chars[i];
            int x;
            switch (i % 5) {
                case 0:
                    x = 0x1e;
                    break;
                case 1:
                    x = 0x54;
                    break;
                case 2:
                    x = 0x39;
                    break;
                case 3:
                    x = 0x53;
                    break;
                default:
                    x = 0x38;
                    break;
            }
            c ^= x;
            chars[i] = c;
        }
        return new String(chars).intern();
    }

    /**
     * strings[0] is the confirming command and strings[1] the cancelling one. Both are fixed when
     * the class initializes, so commands are compared with equals against constant values.
     */
    private static String[] strings = {
            decodeStrings(joinStrings("")),
            decodeStrings(joinStrings(""))
    };
}
