package unnamed;

/**
 * What the user chose in a prompt dialog.
 */
public class DialogChoice
{
	private final int option;
	private final String text;
	private final boolean dontShowAgain;
	private final String inputText;
	
	DialogChoice(int option, String text, boolean dontShowAgain, String inputText)
	{
		this.option = option;
		this.text = text;
		this.dontShowAgain = dontShowAgain;
		this.inputText = inputText;
	}
	
	/** The index of the button chosen, or PromptDialog.NO_SELECTION. */
	public int getOption()
	{
		return option;
	}
	
	/** The label of the button chosen. */
	public String getText()
	{
		return text;
	}
	
	static String getInputText(DialogChoice choice)
	{
		return choice.inputText;
	}
}
