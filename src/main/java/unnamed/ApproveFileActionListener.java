/*
 * Handles action events from the file chooser of a LibraryPathsDialog. When the event carries the
 * approve command and a file is selected, it writes the file's absolute path into the dialog's
 * text field, refreshes the dialog's source list and hides the chooser.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

class ApproveFileActionListener implements ActionListener {
    final LibraryPathsDialog dialog;
    private static String approveCommand =
            xorDecode(toXorChars(""));

    ApproveFileActionListener(LibraryPathsDialog key) {
        this.dialog = key;
    }

    public void actionPerformed(ActionEvent evt) {
        // Any command other than the one decoded into approveCommand is ignored.
        if (!evt.getActionCommand().equals(approveCommand)) {
            return;
        }
        File selectedFilea = LibraryPathsDialog.fileDialogOf(dialog).getSelectedFile();
        if (selectedFilea != null) {
            // The path is set before the refresh and before the chooser is hidden; a null
            // selection leaves the dialog and chooser untouched.
            LibraryPathsDialog.fileListOf(dialog).setText(
            selectedFilea.getAbsolutePath());
    
            LibraryPathsDialog.callRefreshSourceList(dialog);
            LibraryPathsDialog.fileDialogOf(dialog).setDialogVisible(false);

        }
    }

    /**
     * Same scheme as the other listeners, with this class's single-character constant.
     */
    private static char[] toXorChars(String in) {
        char[] chars = in.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x2D;
        }
        return chars;
    }

    private static String xorDecode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= (i % 5 == 0 ? 2 : i % 5 == 1 ? 87 : i % 5 == 2 ? 88 : i % 5 == 3 ? 123 : 45);
        }
        return (new String(chars)).intern();
    }
}
