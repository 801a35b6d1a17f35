package unnamed;

class DecimalField extends EditorTextField implements EditableHolder {
    public DecimalField(int size) {
        super(size);
        setMinimumSize(getPreferredSize());
    }

    public void setValue2(Object value) {
        setText(value.toString());
    }

    public Object getValue3() {
        String text = getText();
        try {
            return Double.valueOf(text);
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }
}
