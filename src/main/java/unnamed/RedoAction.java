package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RedoAction extends AbstractAction {

	final CommentArea commentArea;

	RedoAction(CommentArea commentArea) {
		super();
		this.commentArea = commentArea;
	}

	public void actionPerformed(ActionEvent e) {
		if (commentArea.isEditable() && commentArea.undoManager.canRedo()) {
			commentArea.undoManager.redo();
		}
	}

}
