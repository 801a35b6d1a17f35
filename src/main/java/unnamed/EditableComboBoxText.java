package unnamed;

import javax.swing.JTextField;

/**
 *  Utility class that provides access to the JTextField text in an
 *  editable JComboBox.
 */
public
class EditableComboBoxText
    extends CharsetComboBox
{
    public
    EditableComboBoxText() {
        super();
    }
    
    
    public
    String
    getEditorText() {
        return ((JTextField) getEditor().getEditorComponent()).getText();
    }
}
