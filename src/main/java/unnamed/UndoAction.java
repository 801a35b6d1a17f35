package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

class UndoAction extends AbstractAction {

    /**
     * Create an <code>UndoAction</code> for the given
     * text component and its undo manager.
     */
    UndoAction(JTextComponent owner, UndoManager undoManager) {
        super();

        this.owner = owner;
        this.undoManager = undoManager;
    }

    /**
     * Called when the action is invoked.
     */
    public void actionPerformed(ActionEvent e) {
        if(owner.isEditable() && undoManager.canUndo()) {
            undoManager.undo();
        }
    }

    final JTextComponent owner;
    final UndoManager undoManager;
}
