package unnamed;

class ScalingTextField extends EditorTextField
{
	public ScalingTextField(String content)
	{
		super(content);
	}

	@Override
	public void updateUI()
	{
		super.updateUI();
		if(getParent() != null) //protect against early life call
		{
			//use the parent's font size, so the field follows
			//any scaling of its parent.
			setFont(getFont().deriveFont(
				(getParent().getFont().getSize2D())));
		}
	}
}
