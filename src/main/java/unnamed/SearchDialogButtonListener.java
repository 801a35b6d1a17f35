package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Represents an action listener that performs specific actions
 * corresponding to user interaction with the buttons of the {@link SearchDialog} component.
 */
class SearchDialogButtonListener implements ActionListener {
    final SearchDialog owner;
    // Stored masked, decoded when the class is loaded.
    private static String[] commands = {decode(unmask("")), decode(unmask("")), decode(unmask(""))};

    SearchDialogButtonListener(SearchDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        String command = event.getActionCommand();
        if (command.equals(commands[1])) {
            owner.resultArea.setText(owner.runMatch(true));
        } else if (command.equals(commands[0])) {
            owner.resultArea.setText(owner.runMatch(false));
        } else if (command.equals(commands[2])) {
            owner.dispose();
        }

    }

    private static char[] unmask(String value) {
        char[] chars = value.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 52);
        }

        return chars;
    }

    private static String decode(char[] chars) {
        int length = chars.length;

        for (int i = 0; length > i; ++i) {
            int key;
            switch (i % 5) {
            case 0:
                key = 113;
                break;
            case 1:
                key = 85;
                break;
            case 2:
                key = 89;
                break;
            case 3:
                key = 121;
                break;
            default:
                key = 52;
            }

            chars[i] = (char) (chars[i] ^ key);
        }

        return (new String(chars)).intern();
    }
}
