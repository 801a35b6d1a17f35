package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

class AppContextOpenApproveListener implements ActionListener
{
	final AppContext appContext;
	private static String command = decode(prepareChars(""));
	
	AppContextOpenApproveListener(AppContext owner)
	{
		this.appContext = owner;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		if (e.getActionCommand().equals(command))
		{
			File selectedFile = appContext.fileChooser.getSelectedFile();
			
			if (selectedFile != null && AppContext.access$10000(appContext, selectedFile, appContext.fileChooser))
				appContext.fileChooser.setDialogVisible(false);
		}
	}
	
	private static char[] prepareChars(String text)
	{
		char[] data = text.toCharArray();
		
		if (data.length == 1)
			data[0] ^= 0x38;
		
		return data;
	}
	
	private static String decode(char[] data)
	{
		int length = data.length;
		
		for (int i = 0; (length = length) > i; i++)
		{
			int key;
			
			switch (i % 5)
			{
				case 0:
					key = 100;
					break;
				case 1:
					key = 78;
					break;
				case 2:
					key = 44;
					break;
				case 3:
					key = 82;
					break;
				default:
					key = 56;
					break;
			}
			
			data[i] ^= (char)key;
		}
		
		return new String(data).intern();
	}
}
