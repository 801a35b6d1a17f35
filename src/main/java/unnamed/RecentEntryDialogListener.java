package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RecentEntryDialogListener implements ActionListener {
    final RecentEntryDialog owner;

    RecentEntryDialogListener(RecentEntryDialog form) {
        owner = form;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        String cmd = event.getActionCommand();
        if (cmd.equals(STRINGS[0])) {
            String n = owner.combo.getEditorText();
            if (n == null || n.length() == 0) {
                PromptDialog.showError(owner.dialog,
                        STRINGS[1]);
                return;
            }
            RecentEntryDialog.addRecent(n, owner.historyKey);
            if (!owner.toggleButton.isSelected()) {
                owner.dialog.dispose();
            }
            owner.callback.report(owner.initialValue, n, owner.dialog, owner.flags);
        } else if (cmd.equals(STRINGS[2])) {
            owner.initialValue = null;
            owner.dialog.dispose();
        }
    }

    private static char[] decodeChars(String encoded) {
        char[] decoded = encoded.toCharArray();
        if (decoded.length == 1) {
            decoded[0] ^= 0x6d;
        }
        return decoded;
    }

    private static String decodeString(char[] decoded) {
        for (int i = 0; i < decoded.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 17;
                    break;
                case 1:
                    key = 92;
                    break;
                case 2:
                    key = 6;
                    break;
                case 3:
                    key = 31;
                    break;
                default:
                    key = 109;
                    break;
            }
            decoded[i] = (char) (decoded[i] ^ key);
        }
        return new String(decoded).intern();
    }

    private static String[] STRINGS = new String[] {
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars(""))
    };
}
