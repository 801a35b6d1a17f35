/*
 * Handles toolbar menu actions. The first command sets the panel open or closed from the check
 * item's state. A command starting with the second text flips compact mode by reading the panel's
 * current flag.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

class Toggler implements ActionListener
{
	final ToolbarPanel panel;
	Toggler(ToolbarPanel p){panel = p;}

	public void actionPerformed(ActionEvent e)
	{
		String command = e.getActionCommand();
		// The exact match is tested first, so a command equal to strings[0] never reaches the
		// prefix test.
		if (command.equals(strings[0]))
		{
			// The item's state after the click is taken as the wanted open state.
			JCheckBoxMenuItem cmi = (JCheckBoxMenuItem) e.getSource();
			boolean selected = cmi.getState();
			panel.setOpen(selected);
		}
		else if (command.startsWith(strings[1]))
			panel.setCompact(!panel.compact);
	}

		private static char[] toXorChars(String s)
		{
				char[] cs = s.toCharArray();
				if (cs.length == 1)
				{
						cs[0] = (char) (cs[0] ^ 0x23);
				}
				return cs;
		}

		private static String xorDecode(char[] cs)
		{
				for (int i = 0, l = cs.length; i < l; i++)
				{
						char k = 0;
						switch (i % 5)
						{
								case 0:
								{
										k = 0x24;
										break;
								}
								case 1:
								{
										k = 0x51;
										break;
								}
								case 2:
								{
										k = 0x61;
										break;
								}
								case 3:
								{
										k = 0x2D;
										break;
								}
								default:
								{
										k = 0x23;
										break;
								}
						}
						cs[i] = (char)(cs[i] ^ k);
				}
				return new String(cs).intern();
		}

	/**
	 * Entry 0 is matched exactly and entry 1 as a prefix.
	 */
	private static String[] strings = new String[] {xorDecode(toXorChars("")), xorDecode(toXorChars(""))};
}
