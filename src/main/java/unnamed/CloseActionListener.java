/*
 * Closes the owning LabelListDialog when an action event arrives whose command equals a fixed
 * command string, and ignores every other command. The command is built once at class load by
 * running a literal through xorChars and then xorString.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseActionListener implements ActionListener {
    CloseActionListener(LabelListDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        // equals is called on the event's command, so an event with a null action command throws
        // here.
        if(e.getActionCommand().equals(CloseActionListener.closeCommand)) {
            owner.dispose();
        }
    }

    /**
     * Changes only a one-character input, by XOR with a fixed value; inputs of any other length
     * come back as their plain char array.
     */
    private static char[] xorChars(String s) {
        char[] ach = s.toCharArray();
        int l = ach.length;

        if (l == 1) {
            ach[0] ^= 77;
        }

        return ach;
    }

    /**
     * Works in place on the given array. Each char is XORed with one of five values picked by its
     * index modulo 5, so the pattern repeats every five characters. The result is interned.
     */
    private static String xorString(char[] ach) {
        int l = ach.length;
        char[] chars = ach;

        for(int i = 0; i < l; i++) {
            char c = chars[i];

            switch(i % 5) {
                case 0:
                    c ^= 32;
                    break;

                case 1:
                    c ^= 46;
                    break;

                case 2:
                    c ^= 46;
                    break;

                case 3:
                    c ^= 37;
                    break;

                default:
                    c ^= 77;
                    break;
            }

            chars[i] = c;
        }

        return new String(chars).intern();
    }

    final LabelListDialog owner;
    private static String closeCommand = CloseActionListener.xorString(CloseActionListener.xorChars(""));
}
