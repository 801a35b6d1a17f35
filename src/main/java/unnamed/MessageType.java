package unnamed;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * The kinds of message a prompt dialog shows, each with the look and feel's icon.
 */
public enum MessageType
{
	ERROR("OptionPane.errorIcon"), INFORMATION("OptionPane.informationIcon"), QUESTION("OptionPane.questionIcon");
	
	private final String iconKey;
	
	MessageType(String iconKey)
	{
		this.iconKey = iconKey;
	}
	
	static Icon getIcon(MessageType type)
	{
		return UIManager.getIcon(type.iconKey);
	}
}
