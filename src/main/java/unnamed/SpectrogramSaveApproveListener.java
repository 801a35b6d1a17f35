package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.charset.Charset;

/**
 * Handles the file chooser command of a {@link SpectrogramDialog}.
 */
class SpectrogramSaveApproveListener implements ActionListener {
    final SpectrogramDialog owner;
    // Stored masked, decoded when the class is loaded.
    private static String command = decode(unmask(""));

    SpectrogramSaveApproveListener(SpectrogramDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        if (event.getActionCommand().equals(command)) {
            File selectedFile = owner.fileChooser.getSelectedFile();
            if (selectedFile != null) {
                if (!PathGuard.warnIfOutside(owner.fileChooser, selectedFile)) {
                    return;
                }

                WaitCursor.pushWaitCursor();
                if (owner.saveFile(selectedFile, owner.fileChooser.resolveCharset((Charset) null), owner.fileChooser.isByteOrderMarkSelected(), owner.fileChooser)) {
                    owner.fileChooser.setDialogVisible(false);
                }

                WaitCursor.popWaitCursor();
            }
        }
    }

    private static char[] unmask(String value) {
        char[] chars = value.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 117);
        }

        return chars;
    }

    private static String decode(char[] chars) {
        int length = chars.length;

        for (int i = 0; length > i; ++i) {
            int key;
            switch (i % 5) {
            case 0:
                key = 86;
                break;
            case 1:
                key = 12;
                break;
            case 2:
                key = 103;
                break;
            case 3:
                key = 120;
                break;
            default:
                key = 117;
            }

            chars[i] = (char) (chars[i] ^ key);
        }

        return (new String(chars)).intern();
    }
}
