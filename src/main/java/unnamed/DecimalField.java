package unnamed;

class DecimalField extends EditorTextField implements EditableHolder {
    public DecimalField(int size) {
        super(size);
        setMinimumSize(getPreferredSize());
    }

    public void setEditorValue(Object value) {
        setText(value.toString());
    }

    public Object getEditorValue() {
        String text = getText();
        try {
            return Double.valueOf(text);
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }
}
