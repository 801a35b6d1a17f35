package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * refreshes the picker's list when the matching action command arrives
 */
class MemberPickerRefreshListener implements ActionListener
{
	MemberPickerRefreshListener(MemberPickerDialog picker)
	{
		this.picker = picker;
	}
	public void actionPerformed(ActionEvent ev)
	{
		if (!ev.getActionCommand().equals(commandName))
			return;
		picker.refreshList();
	}

	private static String commandName = decodeString(decodeChars(
		//$NON-NLS$
		""
	));

	private static char [] decodeChars(String encoded)
	{
		char [] chars = encoded.toCharArray();
		if (chars.length == 1)
			chars[0] ^= '2';
		return chars;
	}
	private static String decodeString(char [] chars)
	{
		for (int i = 0, n = chars.length; i < n; i++)
			chars[i] ^= (new char[] { 025, 002, 104, 027, 062 })[i % 5];
		return new String(chars).intern();
	}
	
	MemberPickerDialog picker;
}
