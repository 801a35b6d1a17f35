/*
 * Copies the text of the owner's message field to the system clipboard when activated. The same
 * StringSelection is passed as both the transferable and the clipboard owner, and the PromptDialog
 * goes along to ClipboardHelper.
 */
package unnamed;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CopyToClipboardListener implements ActionListener {
    CopyToClipboardListener(PromptDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        StringSelection t = new StringSelection(TextSelections.getContent(
                                                     owner.messageField));
        ClipboardHelper.copyToClipboard(Toolkit.getDefaultToolkit()
               .getSystemClipboard(), t, t, true, owner);
    }

    final PromptDialog owner;
}
