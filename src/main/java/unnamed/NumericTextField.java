/*
 * Decimal field that, once setOwner gives it a ValueChoiceBox, leaves reading and writing its
 * value to that box and passes itself so the box knows which holder is calling. Without an owner
 * it uses DecimalField's own handling.
 */
package unnamed;

class NumericTextField extends DecimalField implements ValueHolder {
    protected ValueChoiceBox formatter;

    public NumericTextField(int columns) {
        super(columns);
    }

    public void setOwner(ValueChoiceBox formatter) {
        this.formatter = formatter;
    }

    @Override
    public void setEditorValue(Object value) {
        if (formatter != null) {
            // With an owner set, the value must be a Double; any other type fails the cast.
            formatter.setValue(((Double) value).doubleValue(), this);
        } else {
            super.setEditorValue(value);
        }
    }

    @Override
    public Object getEditorValue() {
        if (formatter != null) {
            return formatter.getValue(this);
        } else {
            return super.getEditorValue();
        }
    }

    public String getLabel() {
        return getText();
    }

    public void setLabel(String text) {
        setText(text);
        // Moving the caret to 0 keeps the start of long text in view.
        setCaretPosition(0);
    }
}
