/*
 * A text editor field that can be locked read-only at construction. Once locked, it ignores every
 * later setEditable call. The editor value is simply the field's text.
 */
package unnamed;

class LockableTextField extends EditorTextField implements EditableHolder {
	protected boolean locked;
	public LockableTextField() {
	}
	public LockableTextField(int size) {
		super(size);
	}
	public LockableTextField(int size, boolean editable) {
		super(size);
		this.locked = !editable;
		if (this.locked) {
			super.setEditable(false);
		}
	}
	public void setEditorValue(Object text) {
		// The value is cast to String, so any other type throws ClassCastException.
		setText((String)text);
	}
	public Object getEditorValue() {
		return getText();
	}
	public void setEditable(boolean editable) {
		if (!this.locked) {
			super.setEditable(editable);
		}
	}
}
