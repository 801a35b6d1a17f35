/*
 * Handles the buttons of a paste-choice dialog. For the confirming command, it reads the selected
 * list entry, maps it to a numeric paste mode and pastes the stored transferable into the editor
 * panel. It then hides the dialog, and the replace flag is passed through unchanged.
 */
package unnamed;

import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JList;

import solsavo.tool.SolsaVoDialog;

class PasteChoiceListener implements ActionListener {

    final JList list;
    final Transferable transferable;
    final boolean replace;
    final SolsaVoDialog dialog;
    final TextEditorPanel editorPanel;

    public void actionPerformed(ActionEvent e) {
        // Any other action command skips pasting but still reaches the hide at the end.
        if (e.getActionCommand().equals(strings[3])) {
            String choice = (String) list.getSelectedValue();
            // Returning here skips the hide, so with no selection the dialog stays open.
            if (choice == null)
                // nothing selected
                return;
            // Entries matching strings 2, 4, 0 and 1 give paste modes 1, 2, 4 and 3. A selection
            // matching none of them pastes nothing, but the dialog is still hidden.
            if (choice.equals(strings[2]))
                TextEditorPanel.pasteTransferable(editorPanel, transferable, 1, replace);
            else if (choice.equals(strings[4]))
                TextEditorPanel.pasteTransferable(editorPanel, transferable, 2, replace);
            else if (choice.equals(strings[0]))
                TextEditorPanel.pasteTransferable(editorPanel, transferable, 4, replace);
            else if (choice.equals(strings[1]))
                TextEditorPanel.pasteTransferable(editorPanel, transferable, 3, replace);
        }
        dialog.setVisible(false);
    }

    PasteChoiceListener(TextEditorPanel editorPanel, JList list, Transferable transferable, boolean replace, SolsaVoDialog dialog) {
        this.editorPanel = editorPanel;
        this.list = list;
        this.transferable = transferable;
        this.replace = replace;
        this.dialog = dialog;
    }

    private static char[] toXorChars(String plain) {
        char[] chars = plain.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 39;
        return chars;
    }

    private static String decode(char[] chars) {
        char[] keyBytes = {100, 83, 107, 91, 39};
        for (int i = 0; i < chars.length; i++)
            chars[i] ^= keyBytes[i % keyBytes.length];
        return new String(chars).intern();
    }

    /**
     * Five labels used by actionPerformed: index 3 is compared with the action command, and the
     * rest with the selected list entry.
     */
    private static String[] strings = { decode(toXorChars("")), decode(toXorChars("")), decode(toXorChars("")), decode(toXorChars("")), decode(toXorChars("")), };
}
