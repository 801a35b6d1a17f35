/*
 * Action listener that hands each event to TreeRowUtil.handleDialogAction together with a dialog,
 * an input field and an upper bound.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import solsavo.tool.SolsaVoDialog;

class IndexSelectionListener implements ActionListener {
    /**
     * A one-element array shared with whoever created the listener, so it can read the index
     * stored here; each action overwrites the previous value.
     */
    final int[] indexHolder;
    final SolsaVoDialog dialog;
    final EditorTextField inputField;
    final int maxIndex;

    IndexSelectionListener(int[] indexHolder, SolsaVoDialog dialog, EditorTextField inputField, int maxIndex) {
        this.indexHolder = indexHolder;
        this.dialog = dialog;
        this.inputField = inputField;
        this.maxIndex = maxIndex;
    }

    public void actionPerformed(ActionEvent event) {
        this.indexHolder[0] = TreeRowUtil.handleDialogAction(event, this.dialog, this.inputField, this.maxIndex);
    }
}
