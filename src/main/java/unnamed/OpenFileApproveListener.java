package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

/**
 * Listener for the approve action of the owner's file chooser.
 *
 * <p>When the action command matches, the selected file (with shortcuts
 * resolved if enabled) is opened; on success the chooser is closed and its
 * selection cleared unless it is kept open.</p>
 */
class OpenFileApproveListener
implements ActionListener {

    final MainFrame dlg;

    OpenFileApproveListener(MainFrame dlg) {
        this.dlg = dlg;
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals(approveCommand)) {
            File file = dlg.fileChooser.getSelectedFile();
            if (dlg.fileChooser.isShortcutMode()) {
                file = ShortcutResolver.resolveShortcut(file);
            }
            int mode = dlg.fileChooser.getOpenMode();

            if (file != null
            && FileOperations.openFile(
                file.getAbsolutePath(),
                mode,
                1
                    | (dlg.fileChooser.isShortcutMode() ? 4 : 0)
                    | 2,
                dlg.fileChooser,
                0L,
                dlg.fileChooser.getOpenOptions()) != null
            && !dlg.fileChooser.isKeptOpen()) {
                dlg.fileChooser.setDialogOpen(false);
                dlg.fileChooser.setSelection(null, false);
            }
        }
    }

    // Decoded from obfuscated key-based character arrays at class init.

    private static char[] toKeyChars(String src) {
        char[] result = src.toCharArray();
        if (result.length == 1)
            result[0] ^= 'i';

        return result;
    }

    private static String fromKeyChars(char[] enc) {
        char key[] = new char[enc.length];
        System.arraycopy(enc, 0, key, 0, key.length);
        for (int i = 0; i < key.length; ++i) {
            switch (i%5) {
            case 0:
                key[i] ^= '\023';
                break;
            case 1:
                key[i] ^= '`';
                break;
            case 2:
                key[i] ^= ')';
                break;
            case 3:
                key[i] ^= ';';
                break;
            case 4:
            default:
                key[i] ^= 'i';
                break;
            }
        }
        return (new String(key)).intern();
    }

    private static String approveCommand =
        fromKeyChars(toKeyChars(""));
}
