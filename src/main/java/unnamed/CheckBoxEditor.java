/*
 * Adapts a check box to the editor holder contract, converting between its selected state and a
 * BooleanOption value.
 */
package unnamed;

import javax.swing.JCheckBox;

class CheckBoxEditor extends JCheckBox implements EditableHolder {
    public CheckBoxEditor(String text) {
        super(text);
    }

    @Override
    public void setEditorValue(Object value) {
        // Casts without a check, so a value of another type throws ClassCastException and null
        // throws NullPointerException.
        this.setSelected(((BooleanOption) value).booleanValue());
    }

    @Override
    public Object getEditorValue() {
        // Builds a new BooleanOption on each call.
        return new BooleanOption(this.isSelected());
    }

    @Override
    public void setEditable(boolean editable) {
        this.setEnabled(editable);
    }
}
