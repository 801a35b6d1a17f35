/*
 * Handles the approve action of an export file chooser shown from a FileSelectDialog. It resolves
 * shortcuts, opens the file through MainFrame, then hides the chooser and refreshes the dialog's
 * list. If the file belongs to an open project that lacks the dialog's file, that project is
 * selected and stored as the dialog's result, and the dialog is disposed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

class OpenFileActionListener implements ActionListener {
    final ExportFileDialog chooser;
    final FileSelectDialog dialog;
    private static String approveCommand =
            xorDecode(toXorChars(""));

    OpenFileActionListener(    FileSelectDialog dialogIn, ExportFileDialog chooser) {
        this.dialog = dialogIn;
        this.chooser = chooser;
    }

    public void actionPerformed(ActionEvent evt) {
        if (!evt.getActionCommand().equals(approveCommand)) {
            return;
        }
        File f = chooser.getSelectedFile();
        // The shortcut is resolved before opening, so both openFile and findOpen see the resolved
        // file.
        f = ShortcutResolver.resolveShortcut(f);
        // A null file or a failed open returns early, leaving both the chooser and the dialog
        // visible.
        if ((f == null) || !MainFrame.getInstance().openFile(
        f, chooser.getDialog(),
                true, true, true, true, false)) {
            return;

        }
        chooser.setDialogVisible(false);

        // The list is refreshed before proj is looked up and selected in it.
        dialog.refreshList();
        ProjectDocument proj = ProjectDocument.findOpen(f);

        // With no open project for the file, the chooser is hidden but the dialog stays open.
        if (proj == null) {
            return;
        }
        // Result and confirmed are set only when proj does not already contain dialog.file. Once a
        // project is found, the dialog is disposed in either case.
        if (!proj.containsFile(this.dialog.file)) {
            dialog.fileList.setSelectedValue(proj,
                                                     true);
            dialog.result = proj;

            dialog.confirmed = dialog.useCheckBox.isSelected();
        }
        dialog.dispose();
    }

    private static char[] toXorChars(String src) {
        char[] chars = src.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x77;
        }
        return chars;
    }

    private static String xorDecode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            // Five-value XOR cycle for this class; the decoded result is interned.
            chars[i] ^= (i % 5 == 0 ? 53 : i % 5 == 1 ? 88 : i % 5 == 2 ? 114 : i % 5 == 3 ? 93 : 119);
        }
        return (new String(chars)).intern();
    }
}
