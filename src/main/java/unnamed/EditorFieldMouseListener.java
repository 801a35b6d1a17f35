package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTextField;

/**
 * Puts the combo box's saved client property on while the mouse is over its text field,
 * as the popup listener does while the list is open.
 */
class EditorFieldMouseListener extends MouseAdapter
{
    final UndoableComboBox comboBox;
    final JTextField textField;

    EditorFieldMouseListener(UndoableComboBox comboBox, JTextField textField)
    {
        this.comboBox = comboBox;
        this.textField = textField;
    }

    public void mouseEntered(MouseEvent e)
    {
        if (textField.isEditable())
            UndoableComboBox.applyClientProperty(comboBox, true);
    }

    public void mouseExited(MouseEvent e)
    {
        if (!comboBox.isPopupVisible())
            UndoableComboBox.applyClientProperty(comboBox, false);
    }
}
