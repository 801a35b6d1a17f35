/*
 * Each time it fires, calls handleAction on the owning ViewModel with a fixed command string,
 * false, and the label of the captured ActionParams. The event itself is ignored. The command
 * string is built once at class load through xorChars and xorString.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SubmitActionListener implements ActionListener {
    SubmitActionListener(ViewModel owner, ActionParams params) {
        this.owner  = owner;
        this.params = params;
    }

    public void actionPerformed(ActionEvent e) {
        owner.handleAction(SubmitActionListener.submitCommand, false,
                     params.getLabel());
    }

    /**
     * Changes only a one-character input, by XOR with a fixed value; any other length comes back
     * unchanged as a char array.
     */
    private static char[] xorChars(String s) {
        char[] ach = s.toCharArray();
        int l = ach.length;

        if (l == 1) {
            ach[0] ^= 40;
        }

        return ach;
    }

    /**
     * XORs each char in place with one of five values picked by index modulo 5, so the pattern
     * repeats every five characters, then interns the string.
     */
    private static String xorString(char[] ach) {
        int l = ach.length;
        char[] chars = ach;

        for(int i = 0; i < l; i++) {
            char c = chars[i];

            switch(i % 5) {
                case 0:
                    c ^= 55;
                    break;

                case 1:
                    c ^= 67;
                    break;

                case 2:
                    c ^= 71;
                    break;

                case 3:
                    c ^= 120;
                    break;

                default:
                    c ^= 40;
                    break;
            }

            chars[i] = c;
        }

        return new String(chars).intern();
    }

    /**
     * Computed once when the class initializes, so every action passes the same interned instance.
     */
    private static String submitCommand = SubmitActionListener.xorString(SubmitActionListener.xorChars(""));

    final ActionParams params;
    final ViewModel    owner;
}
