package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorWindowCommandListener implements ActionListener
{
	final EditorWindow editor;
	
	EditorWindowCommandListener(EditorWindow editor)
	{
		this.editor = editor;
	}

	private static String[] encodedStrings = {xorDecode(xorChars("")),
xorDecode(xorChars("")),
xorDecode(xorChars(""))};

	public void actionPerformed(ActionEvent event)
	{
		String command = event.getActionCommand();

		if (command.equals(encodedStrings[2]))
		{
			MainFrame.getInstance().dispatchAction(encodedStrings[1], new ProjectDocument[]{editor.classFilter}, editor.leftSlider);

			return;
		}

		if (command.equals(encodedStrings[0]))
		{
			editor.classFilter.runMostCommonAction(editor.getComponent(), editor.defaultTarget, null);

			return;
		}
	}
private static char[] xorChars(String input) 
{
	char[] chars = input.toCharArray();
	if (chars.length != 1) return chars;
	
	chars[0] ^= 0x43;
	return chars;
}

private static String xorDecode(char[] encoded) 
{
	char[] decoded = encoded;
	for (int i = 0, len = decoded.length; i < len; i++) 
	{
		switch (i % 5) 
		{
			case 0: decoded[i] ^= 0x39; break;
			case 1: decoded[i] ^= 0x3e; break;
			case 2: decoded[i] ^= 0x40; break;
			case 3: decoded[i] ^= 0x60; break;
			default: decoded[i] ^= 0x43; break;
		}	
	}
	return new String(decoded).intern();
}
}
