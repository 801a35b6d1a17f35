package unnamed;

class IndexComboBox extends AppComboBox implements EditableHolder {
    public IndexComboBox() { super(); }

    public void setValue(Object a) {
        int at = (Integer)a;
        if (at < 0 || at >= getItemCount()) { return; }
        setSelectedIndex(at);
    }

    public Object getValue() { return getSelectedIndex(); }

    @Override
    public void setEditable(boolean editable) {
        super.setEnabled(editable);
    }
}
