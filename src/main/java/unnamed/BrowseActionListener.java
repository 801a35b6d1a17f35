/*
 * Handles a file-chooser action: when the command matches the label at index 1, it resolves the
 * selected file through ShortcutResolver, turns its path into a URL and asks the frame to load it.
 * The chooser is hidden only when loading succeeds. A wait cursor stays up while this runs, and a
 * malformed URL is reported in an error dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

class BrowseActionListener implements ActionListener {
    final BrowserFrame frame;
    private static String[] labels = new String[]{
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
    };

    BrowseActionListener(BrowserFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent event) {
        // Any other action command does nothing.
        if (event.getActionCommand().equals(labels[1])) {
            File file = ShortcutResolver.resolveShortcut(frame.fileChooser.getSelectedFile());
            // A null result from the shortcut resolver skips loading, and the cursor is never
            // pushed.
            if (file != null) {
                WaitCursor.pushWaitCursor();
                URL url = null;

                try {
                    // Backslashes become forward slashes, so C:\dir\a.htm becomes C:/dir/a.htm in
                    // the file part; the label at index 0 supplies the protocol and the host is
                    // empty.
                    url = new URL(labels[0], "", file.getAbsolutePath().replace('\\', '/'));
                    if (frame.loadPage(url)) {
                        frame.fileChooser.setDialogVisible(false);
                    }
                } catch (MalformedURLException e) {
                    PromptDialog.showError(frame, labels[2] + e.getMessage());
                }

                // Popped after the try block, so the cursor is restored after both a load attempt
                // and a handled MalformedURLException.
                WaitCursor.popWaitCursor();
            }
        }

    }

    // Prepares an encoded string for decoding; single characters get an extra XOR.
    private static char[] toXorChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char)(chars[0] ^ 89);
        }

        return chars;
    }

    // Decodes the characters in place with a repeating five-value XOR key.
    private static String xorDecode(char[] chars) {
        for(int index = 0; chars.length > index; ++index) {
            char current = chars[index];
            byte key;
            switch(index % 5) {
            case 0:
                key = 71;
                break;
            case 1:
                key = 65;
                break;
            case 2:
                key = 31;
                break;
            case 3:
                key = 27;
                break;
            default:
                key = 89;
            }

            chars[index] = (char)(current ^ key);
        }

        // Interned, so equal decoded strings share one instance.
        return (new String(chars)).intern();
    }
}
