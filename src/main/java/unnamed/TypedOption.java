/*
 * A HistoryButton that also carries a DocumentSource value and a boolean flag. The three-argument
 * constructor sets the flag to false.
 */
package unnamed;

class TypedOption extends HistoryButton
{
	public DocumentSource value;
	public boolean flag;

	public TypedOption(String label, String guiText, 
			DocumentSource value2)
	{
		this(label, guiText, value2, false);
	}

	public TypedOption(String label, String guiText, 
			DocumentSource value2, boolean flag2)
	{
		super(label, guiText);
		this.value = value2;
		this.flag = flag2;
	}
}
