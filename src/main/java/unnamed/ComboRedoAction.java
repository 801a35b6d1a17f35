package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Performs the redo action.
 */
class ComboRedoAction
	extends AbstractAction
{
	ComboRedoAction(UndoableComboBox outer)
		{ this.comboBox = outer; }

	public void actionPerformed(ActionEvent evt)
	{
		if (comboBox.isEditable() && comboBox.undoManager.canRedo())
			comboBox.undoManager.redo();
	}

	private UndoableComboBox comboBox;
}
