package unnamed;

import java.awt.Component;

import solsavo.viewer.jgrdi.ValueAndType;

class DeferredValueEdit implements Checkable
{
	final Component locationRef;
	final ValueAndType value;
	final String name;
	final DebugSession manager;

	private static String labelText =
		xorDecode(toXorChars(""));

	
	DeferredValueEdit(DebugSession debugsession, Component component, ValueAndType ValueAndType, String s)
	{
		manager = debugsession;
		locationRef = component;
		value = ValueAndType;
		name = s;
	}

	public boolean check()
	{
		manager.showMembers(locationRef, value, name, false);
		return true;
	}

	public String toString()
	{
		return labelText;
	}

	private static char[] toXorChars(String s)
	{
		char[] chars = s.toCharArray();
		if (chars.length == 1)
		{
			chars[0] ^= 41;
		}
		return chars;
	}

	private static String xorDecode(char[] chars)
	{
		for (int i = 0, n = chars.length; i < n; i++)
		{
			int mask;
			switch (i % 5)
			{
				case 0:
					mask = 10;
					break;
				case 1:
					mask = 26;
					break;
				case 2:
					mask = 18;
					break;
				case 3:
					mask = 6;
					break;
				default:
					mask = 41;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

}
