/*
 * Handles the buttons of a find dialog. One command hides the dialog. Two others run a search in
 * the browser pane using the entered text and the case and whole-word options. Empty search text
 * is rejected with an error before searching, and any non-null message returned by the search is
 * shown as an error on the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

class FindActionListener implements ActionListener {
    private static String[] commands = {
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars(""))
    };
    final JTextField findText;
    final JCheckBox caseSensitive;
    final JCheckBox wordsOnly;
    final BrowserFrame frame;

    FindActionListener(BrowserFrame frame, JTextField findText, JCheckBox caseSensitive, JCheckBox wordsOnly) {
        this.frame = frame;
        this.findText = findText;
        this.caseSensitive = caseSensitive;
        this.wordsOnly = wordsOnly;
    }

    public void actionPerformed(ActionEvent event) {
        String command = event.getActionCommand();
        // Commands are matched against the static table, so the buttons' action commands must
        // equal these entries.
        if (command.equals(commands[2])) {
            frame.helpDialog.setVisible(false);
            return;
        }
        // Both search commands share this path; the only difference passed to find is whether the
        // command equals commands[0].
        if (command.equals(commands[1]) || command.equals(commands[0])) {
            String text = findText.getText();
            // Lower-casing happens before the empty check, and the case flag is still passed to
            // find separately.
            if (!caseSensitive.isSelected()) {
                text = text.toLowerCase();
            }
            if (text.length() == 0) {
                PromptDialog.showError(frame.helpDialog, commands[3]);
                return;
            }
            String result = frame.browserPane.find(text, wordsOnly.isSelected(), caseSensitive.isSelected(),
                    command.equals(commands[0]));
            // A null result from find means there is nothing to report.
            if (result != null) {
                PromptDialog.showError(frame.helpDialog, result);
            }
        }
    }

    // Decodes the obfuscated string constants.
    private static char[] xorChars(String s) {
        char[] chars = s.toCharArray();
        // Single-character inputs get an extra XOR before the five-key cycle below.
        if (chars.length == 1) {
            chars[0] ^= 0x43;
        }
        return chars;
    }

    private static String xorString(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 126;
                    break;
                case 1:
                    key = 19;
                    break;
                case 2:
                    key = 33;
                    break;
                case 3:
                    key = 14;
                    break;
                default:
                    key = 67;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
