/*
 * Text field for integer values whose minimum size equals its preferred size at construction.
 * Unparseable text such as "12a" reads back as 0, and setEditorValue throws on a null value.
 */
package unnamed;

class NumericField extends EditorTextField implements EditableHolder {

	public NumericField(int width) {
		super(width);
		this.setMinimumSize(this.getPreferredSize());
	}

	public void setEditorValue(Object value) {
		this.setText(value.toString());
	}

	public Object getEditorValue() {
		String text = this.getText();
		try {
			return Integer.valueOf(text);
		}
		catch (NumberFormatException e) {
			return 0;
		}
	}
}
