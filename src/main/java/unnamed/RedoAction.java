/*
 * Redoes the most recently undone edit held by the undo manager for a text component.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

class RedoAction extends AbstractAction {

	final JTextComponent commentArea;
	final UndoManager undoManager;

	RedoAction(JTextComponent commentArea, UndoManager undoManager) {
		super();
		this.commentArea = commentArea;
		this.undoManager = undoManager;
	}

	public void actionPerformed(ActionEvent e) {
		// Redo is skipped while the area is read-only, and canRedo avoids CannotRedoException when
		// nothing is left to redo.
		if (commentArea.isEditable() && undoManager.canRedo()) {
			undoManager.redo();
		}
	}

}
