/*
 * Shows the text field's edit menu, built around the field's own undo manager, at the popup
 * coordinates within that field.
 */
package unnamed;

import java.awt.Component;

class ContextMenuAdapter extends PopupMouseAdapter {

    final EditorTextField textField;

    ContextMenuAdapter(EditorTextField edittextfield) {
        super();
        textField = edittextfield;
    }

    @Override
    public void showPopup(Component component, int i, int j) {
        UndoEditActions.createEditMenu(
			textField,
			textField.undoManager).show(
			textField,
		    i,
			j);
    }
}
