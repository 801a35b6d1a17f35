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
	public void setValue2(Object text) {
		setText((String)text);
	}
	public Object getValue3() {
		return getText();
	}
	public void setEditable(boolean editable) {
		if (!this.locked) {
			super.setEditable(editable);
		}
	}
}
