/*
 * Handles the save chooser's approve command for an evaluation dialog. It checks the chosen file
 * through a chain of guards, serializes the dialog's layout, writes it, and on success closes the
 * chooser and marks the dialog as saved to that file. Each guard that declines returns early and
 * leaves the chooser open, so the user can pick again. The command text and the message parts come
 * from a table built when the class loads.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

class FileApproveListener implements ActionListener {
    final EvaluationDialog dialog;
    /**
     * Six texts, indices 0 to 5. Index 3 is compared with the action command, 5 prefixes write
     * errors, and the rest frame the duplicate-file message.
     */
    private static final String[] strings;

    FileApproveListener(EvaluationDialog evaluationdialog) {
        this.dialog = evaluationdialog;
    }

    public void actionPerformed(ActionEvent actionevent) {
        // Any other action command does nothing here.
        if (actionevent.getActionCommand().equals(FileApproveListener.strings[3])) {
            File savefile = dialog.saveChooser.getSelectedFile();
            // A null selection does nothing.
            if (savefile != null) {
                // Looks up, by canonical path, whether an open dialog already holds this file.
                // Saving to a file open in another dialog is refused, but saving this dialog's own
                // file again passes.
                EvaluationDialog openDialog = (EvaluationDialog) EvaluationDialog.openDocuments
                        .get(EvaluationDialog.canonicalize(savefile));
                if (openDialog != null && openDialog != this.dialog) {
                    PromptDialog.showError(this.dialog.saveChooser,
                            FileApproveListener.strings[2]
                            + savefile.getAbsolutePath()
                            + FileApproveListener.strings[1] + FileApproveListener.strings[4]
                            + FileApproveListener.strings[0]);
                    return;
                }

                // The checks run in this order: the outside-path warning, the dialog's overwrite
                // rule, then a confirmation that only existing files need.
                if (!PathGuard.warnIfOutside(this.dialog.saveChooser, savefile)) {
                    return;
                }
                if (!this.dialog.confirmOverwrite(savefile, this.dialog.saveChooser)) {
                    return;
                }
                if (savefile.exists() && !PromptDialog.confirmFile(this.dialog.saveChooser, savefile)) {
                    return;
                }

                // Serialize the layout and write it to the selected file.
                String s = this.dialog.serializeLayout(this.dialog.saveChooser);
                // A null serialization result stops the save before anything is written.
                if (s == null) {
                    return;
                }
                // The text is written with the primary charset. A null return means success, and
                // any other text is shown after message 5.
                String writeError = FileUtils.writeText(savefile,
                        CharsetUtil.getPrimaryCharset(), false, s);
                if (writeError == null) {
                    // On success, in this order: the chooser is hidden, the dialog takes the new
                    // file, the modified flag is cleared, and FileDeleter is told the file
                    // changed.
                    this.dialog.saveChooser.setDialogVisible(false);
                    this.dialog.setFile(savefile);
                    this.dialog.setModified(false);
                    FileDeleter.fileChanged(savefile);
                } else {
                    PromptDialog.showError(this.dialog.saveChooser,
                            FileApproveListener.strings[5] + writeError);
                }
            }
        }
    }

    /**
     * Only a one-character input has its char XOR-ed with a fixed constant. Other inputs pass
     * unchanged.
     */
    private static char[] toXorChars(String s) {
        char ac[] = s.toCharArray();
        if (ac.length == 1) {
            ac[0] ^= '@';
        }
        return ac;
    }

    /**
     * XORs each char in place with one of five keys, chosen by index mod 5, and interns the
     * result.
     */
    private static String fromXorChars(char ac[]) {
        int i = ac.length;
        for (int j = 0; j < i; j++) {
            char ac1[] = ac;
            int k = j;
            ac1[k] ^= j % 5 == 0 ? 82 : j % 5 == 1 ? 37 : j % 5 == 2 ? 3 : j % 5 != 3 ? 64 : 'l';
        }

        return (new String(ac)).intern();
    }

    static {
        strings = new String[] {
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars(""))
        };
    }
}
