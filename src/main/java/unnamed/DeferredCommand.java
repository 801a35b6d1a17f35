package unnamed;

import java.awt.Component;

class DeferredCommand implements Checkable
{
	final String command;
	final String className;
	final Component locationRef;
	final int flags;
	final DebugSession manager;

	private static String nameText =
		xorDecode(toXorChars(""));

	
	DeferredCommand(DebugSession debugsession, String command, String className, Component component, int flags)
	{
		manager = debugsession;
		this.command = command;
		this.className = className;
		locationRef = component;
		this.flags = flags;
	}

	public boolean check()
	{
		DebugSession.access$3300(manager, command, className, locationRef, flags);
		return true;
	}

	public String toString()
	{
		return nameText;
	}

	private static char[] toXorChars(String s)
	{
		char[] chars = s.toCharArray();
		if (chars.length == 1)
		{
			chars[0] ^= 55;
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
					mask = 60;
					break;
				case 1:
					mask = 49;
					break;
				case 2:
					mask = 115;
					break;
				case 3:
					mask = 44;
					break;
				default:
					mask = 55;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

}
