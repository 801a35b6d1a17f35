/*
 * Waits for the approve command from a ProjectFileOpener's file chooser and hands the selected
 * file to the opener's loadXmlFile. Other commands and a null selection do nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

class FileSelectActionListener implements ActionListener {
    final ProjectFileOpener opener;

    /**
     * Decoded once at class load and compared with each event's action command.
     */
    private static String approveCommand =
        xorDecode(toXorChars(""));

    FileSelectActionListener(ProjectFileOpener key) {
        opener = key;
    }

    public void actionPerformed(ActionEvent evt) {
        if (!evt.getActionCommand().equals(approveCommand)) {
            return;
        }
        File selectedFilea = opener.fileChooser.getSelectedFile();
        if (selectedFilea == null) {
            return;
        }
        opener.loadXmlFile(selectedFilea);
    }

    private static char[] toXorChars(String in) {
        char[] chars = in.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x24;
        }
        return chars;
    }

    /**
     * XORs each char with a five-value key cycle from this class and interns the result.
     */
    private static String xorDecode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= (i % 5 == 0 ? 6 : i % 5 == 1 ? 100 : i % 5 == 2 ? 84 : i % 5 == 3 ? 3 : 36);
        }
        return (new String(chars)).intern();
    }
}
