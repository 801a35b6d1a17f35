/*
 * A combo box whose editor value is the selected index, boxed as an Integer.
 */
package unnamed;

class IndexComboBox extends UndoableComboBox implements EditableHolder {
    public IndexComboBox() { super(); }

    public void setEditorValue(Object a) {
        int at = (Integer)a;
        // An out-of-range index is ignored and the selection is left as it was.
        if (at < 0 || at >= getItemCount()) { return; }
        setSelectedIndex(at);
    }

    public Object getEditorValue() { return getSelectedIndex(); }

    @Override
    public void setEditable(boolean editable) {
        super.setEnabled(editable);
    }
}
