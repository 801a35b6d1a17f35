package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class UndoAction extends AbstractAction {

    /**
     * Create an <code>UndoAction</code> for the given
     * <code>CommentArea</code>.
     */
    UndoAction(CommentArea owner) {
        super();

        this.owner = owner;
    }

    /**
     * Called when the action is invoked.
     */
    public void actionPerformed(ActionEvent e) {
        if(owner.isEditable() && owner.undoManager.canUndo()) {
            owner.undoManager.undo();
        }
    }

    final CommentArea owner;
}
