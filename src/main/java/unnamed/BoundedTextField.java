package unnamed;

/**
 * A text area of some rows that edits a multi-line text setting.
 */
class BoundedTextField extends CommentArea implements EditableHolder
{
	BoundedTextField(int rows, int columns)
	{
		super(rows, columns);
	}

	public void setEditorValue(Object value)
	{
		setText((String) value);
	}

	public Object getEditorValue()
	{
		return getText();
	}
}
