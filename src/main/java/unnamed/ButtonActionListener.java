/*
 * Turns button action commands into history navigation on the frame's browser pane. The static
 * block builds the two command strings once. actionPerformed calls goBack when the command equals
 * the second entry and goForward when it equals the first, and ignores any other command.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionListener implements ActionListener {
    final BrowserFrame hyperlinkPanel;
    private static String[] strings;

    ButtonActionListener(BrowserFrame panel) {
        this.hyperlinkPanel = panel;
    }

    public void actionPerformed(ActionEvent event) {
        String actionCommand = event.getActionCommand();
        // The command is the receiver of equals, so an event with a null action command throws
        // NullPointerException.
        if (actionCommand.equals(strings[1])) {
            hyperlinkPanel.browserPane.goBack();
        } else if (actionCommand.equals(strings[0])) {
            hyperlinkPanel.browserPane.goForward();
        }

    }

    /**
     * A one-character input is XOR-ed with 'R'. Other inputs are returned unchanged.
     */
    private static char[] toXorChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 'R');
        }

        return chars;
    }

    /**
     * XORs each char in place with a key chosen by index modulo 5, cycling through five values,
     * and returns the interned result.
     */
    private static String xorDecode(char[] encoded) {
        for (int i = 0; i < encoded.length; i++) {
            switch (i % 5) {
                case 0:
                    encoded[i] = (char) (encoded[i] ^ '\u001C');
                    break;
                case 1:
                    encoded[i] = (char) (encoded[i] ^ '@');
                    break;
                case 2:
                    encoded[i] = (char) (encoded[i] ^ 'R');
                    break;
                case 3:
                    encoded[i] = (char) (encoded[i] ^ '=');
                    break;
                default:
                    encoded[i] = (char) (encoded[i] ^ 'R');
                    break;
            }
        }

        return new String(encoded).intern();
    }

    static {
        strings = new String[]{xorDecode(toXorChars("")),
                xorDecode(toXorChars(""))
        };

    }
}
