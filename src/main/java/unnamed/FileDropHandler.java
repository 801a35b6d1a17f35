/*
 * Routes file chooser panel events to the MainFrame. A single selected file whose name ends with
 * either of two fixed suffixes goes to openPath. Any other single file, and every multiple
 * selection, goes to openFiles. Popup requests go to showFilePopup, and directory changes are
 * recorded through DefaultDirectories.setFile.
 */
package unnamed;

import java.awt.Component;
import java.io.File;

class FileDropHandler implements FileChooserPanelListener {
    final MainFrame frame;

    /**
     * Both suffixes are built once at class load by the helpers below; index 0 and index 1 are
     * checked in that order.
     */
    private static String[] strings = new String[] {
        xorDecrypt(decodeString("")),
        xorDecrypt(decodeString(""))
    };

    FileDropHandler(MainFrame frame) {
        this.frame = frame;
    }

    @Override
    public void fileSelected(File file) {
        String name = file.getName();
        // A match on either suffix is enough; files matching neither are opened through the same
        // openFiles call used for multiple selection.
        if (name.endsWith(strings[0]) || name.endsWith(strings[1])) {
            frame.openPath(file);
        } else {
            frame.openFiles(false, false, new File[]{file});
        }
    }

    @Override
    public void popupRequested(File[] files, Component comp, int x, int y) {
        frame.showFilePopup(files, comp, x, y);
    }

    @Override
    public void filesSelected(File[] files) {
        frame.openFiles(false, false, files);
    }

    @Override
    public void directoryChanged(File file) {
        DefaultDirectories.setFile(file);
    }

    /**
     * A one-character input is XORed with a fixed value; longer or empty inputs pass through
     * unchanged.
     */
    private static char[] decodeString(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 88);
        }
        return chars;
    }

    /**
     * XORs each character in place with a key chosen by its index modulo 5, then interns the
     * result.
     */
    private static String xorDecrypt(char[] data) {
        int len = data.length;
        for (int i = 0; i < len; i++) {
            int keyByte;
            switch (i % 5) {
                case 0: keyByte = 45; break;
                case 1: keyByte = 17; break;
                case 2: keyByte = 125; break;
                case 3: keyByte = 56; break;
                default: keyByte = 88; break;
            }
            data[i] = (char) ((int) data[i] ^ keyByte);
        }
        return new String(data).intern();
    }
}
