package unnamed;

class LockableTextField extends EditorTextField implements EditableHolder {
	protected boolean locked;
	public LockableTextField() {
	}
	public LockableTextField(int size) {
		super(size);
	}
	public LockableTextField(int size, boolean flag) {
		super(size);
		this.locked = !flag;
		if (this.locked) {
			super.setEditable(false);
		}
	}
	public void setValue2(Object obj) {
		setText((String)obj);
	}
	public Object getValue3() {
		return getText();
	}
	public void setEditable(boolean flag) {
		if (!this.locked) {
			super.setEditable(flag);
		}
	}
}
