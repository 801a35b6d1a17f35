/*
 * Swing action that, when fired, asks the main frame's archive handler to handle a fixed key
 * string, with false and the evaluation dialog's most recent key. The key string is built once,
 * when the class loads, by two XOR passes over a literal.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ShortcutAction extends AbstractAction {
    final MainFrame mainFrame;
    /**
     * Computed once at class initialisation and interned, so every action instance shares the same
     * string.
     */
    private static String keyString = decodeString(decodeChars(""));

    ShortcutAction(MainFrame mainFrame) {
        this.mainFrame = mainFrame;
    }

    public void actionPerformed(ActionEvent event) {
        // The most recent key is read at the moment the action fires, not when the action is
        // created.
        this.mainFrame.archiveHandler.handle(keyString, false, EvaluationDialog.getMostRecentKey());
    }

    // first stage of the string decoding: single characters get an extra XOR
    private static char[] decodeChars(String encoded) {
        char[] chars = encoded.toCharArray();
        if (chars.length == 1) {
            // Only a one-character input gets this pass, so its character is XORed twice: first
            // with 93 here and then with 70 as position 0 below.
            chars[0] ^= 93;
        }
        return chars;
    }

    // second stage: XOR with a repeating five-value key
    private static String decodeString(char[] checksumArray) {
        // Positions 0 to 3 of each group of five use masks 70, 53, 126 and 41, and position 4
        // keeps the default 93; for example position 7 uses 7 % 5 = 2, so mask 126. The input
        // array is changed in place.
        int checksumArrayLength = checksumArray.length;
        char[] xorActiveChecksumArray = checksumArray;
        for (int i = 0; (checksumArrayLength = checksumArrayLength) > i; i++) {
            char ch = xorActiveChecksumArray[i];
            int xorMask = 93;
            switch (i % 5) {
                case 0:
                    xorMask = 70;
                    break;
                case 1:
                    xorMask = 53;
                    break;
                case 2:
                    xorMask = 126;
                    break;
                case 3:
                    xorMask = 41;
                    break;
                default:
                    break;
            }
            xorActiveChecksumArray[i] = (char) (ch ^ xorMask);
        }
        return new String(xorActiveChecksumArray).intern();
    }
}
