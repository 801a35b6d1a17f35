/*
 * Forwards an action event to AppContext.access$8000 together with the owning AppContext, but only
 * when the event's command equals a string built once at class load by the two static helpers
 * below.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OwnerActionListener implements ActionListener
{
	final AppContext appContext;
	private static String command = decode(prepareChars(""));
	
	OwnerActionListener(AppContext owner)
	{
		this.appContext = owner;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		if (e.getActionCommand().equals(command))
			AppContext.access$8000(appContext, e);
	}
	
	private static char[] prepareChars(String text)
	{
		char[] data = text.toCharArray();
		
		if (data.length == 1)
			data[0] ^= 0x60;
		
		return data;
	}
	
	/**
	 * A one-char input has already been XORed with 0x60 by prepareChars; here every char is XORed
	 * with a key chosen by its index mod 5, and the result is interned.
	 */
	private static String decode(char[] data)
	{
		int length = data.length;
		
		for (int i = 0; (length = length) > i; i++)
		{
			int key;
			
			switch (i % 5)
			{
				case 0:
					key = 104;
					break;
				case 1:
					key = 109;
					break;
				case 2:
					key = 10;
					break;
				case 3:
					key = 70;
					break;
				default:
					key = 96;
					break;
			}
			
			data[i] ^= (char)key;
		}
		
		return new String(data).intern();
	}
}
