/*
 * Action listener for a file chooser dialog. When the chooser fires the approve command, it stores
 * the selected file in the first slot of a one-element array shared with its creator and hides the
 * dialog, so the code that opened the dialog can read the choice from that array afterwards.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

class ApproveFileListener implements ActionListener {

    final File[] outFile;
    final ExtendedFileChooser chooser;
    private static String approveCommand =
            decode(toChars(""));

    ApproveFileListener(File[] outFile, ExtendedFileChooser chooser) {
        this.outFile = outFile;
        this.chooser = chooser;
    }

    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();

        // Every other action command returns here and leaves the array slot untouched, so it keeps
        // whatever the caller put there.
        if (!command.equals(approveCommand)) return;

        outFile[0] = chooser.getSelectedFile();
        chooser.getDialog().setVisible(false);
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x37;
        }
        return chars;
    }

    // Decodes a string stored in scrambled form.
    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 15; break;
                case 1: key = 71; break;
                case 2: key = 37; break;
                case 3: key = 124; break;
                default: key = 55; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }
}
