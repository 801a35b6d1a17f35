package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FileChooserDialogListener implements ActionListener {


    //region FileChooserDialog window;
    final FileChooserDialog window;
    //endregion

    //region String[] texts;
    private static String[] texts;
    //endregion

    //region FileChooserDialogListener(FileChooserDialog window) {
    FileChooserDialogListener(FileChooserDialog window) {
        this.window = window;
    }
    //endregion

    //region public void actionPerformed(ActionEvent e) {
    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();
        if (cmd.equals(texts[2])) {
            window.setVisible(false);
        } else if (cmd.equals(texts[5])) {
            window.buildArchive();
        } else if (cmd.equals(texts[0])) {
            window.showFileChooser();
        } else if (cmd.equals(texts[6]) || cmd.equals(texts[3])) {
            window.onNext();
        } else if (cmd.equals(texts[1])) {
            window.removeSelectedFiles();
        } else if (cmd.equals(texts[4])) {
            window.cards.previous(window.getContentPane());
            window.getRootPane().setDefaultButton(window.okButton);
            window.okButton.requestFocusInWindow();
        }
    }
    //endregion

    //region private static char[] toChars(String s) {
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 59;
        }
        return chars;
    }
    //endregion

    //region private static String decodeString(char[] chars) {
    private static String decodeString(char[] chars) {
        int len = chars.length;
        // XOR with a repeating five-entry key
        for (int i = 0; i < len; i++) {
            switch (i % 5) {
                case 0:
                    chars[i] ^= 77;
                    break;
                case 1:
                    chars[i] ^= 93;
                    break;
                case 2:
                    chars[i] ^= 90;
                    break;
                case 3:
                    chars[i] ^= 126;
                    break;
                default:
                    chars[i] ^= 59;
                    break;
            }
        }
        String result = new String(chars);
        return result.intern();
    }
    //endregion

    static {
        texts = new String[]{
                decodeString(toChars("")), decodeString(toChars("")),
                decodeString(toChars("")), decodeString(toChars("")),
                decodeString(toChars("")), decodeString(toChars("")),
                decodeString(toChars(""))
        };
    }
}
