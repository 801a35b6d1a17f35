/*
 * Listens on a FileChooserDialog and, when an event carries the expected command string, hands the
 * chooser's selected files to the dialog's addFiles. That command string is derived once at class
 * load by the two static helpers, which XOR characters with fixed masks.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectedFilesActionListener implements ActionListener {
    final FileChooserDialog sourceEditorWindow;
    private static String command = xorDecode(toXorChars(""));
    
    SelectedFilesActionListener(FileChooserDialog sourceEditorWindow) {
        this.sourceEditorWindow = sourceEditorWindow;
    }
    
    public void actionPerformed(ActionEvent e) {
        // Events with any other command are ignored and add nothing.
        if (e.getActionCommand().equals(command)) {
            sourceEditorWindow.addFiles(sourceEditorWindow.fileChooser.getSelectedFiles());
        }
    }
    
    /**
     * Only a one-character input is changed, by XOR with a fixed mask; any other length is
     * returned as it came.
     */
    private static char[] toXorChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ '\u0026');
        }
        return chars;
    }
    
    private static String xorDecode(char[] encodedChars) {
        int len = encodedChars.length;
        char[] chars = encodedChars;
        // Masks repeat every five characters, picked by index modulo 5, and overwrite the passed
        // array.
        for (int i = 0; i < len; ++i) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 0x41;
                    break;
                case 1:
                    mask = 0x20;
                    break;
                case 2:
                    mask = 0x74;
                    break;
                case 3:
                    mask = 0x1A;
                    break;
                case 4:
                default:
                    mask = 0x26;
                    break;
            }
            chars[i] ^= mask;
        }
        return new String(chars).intern();
    }
    
}
