package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class MouseMotionHandler extends MouseMotionAdapter
{
	final ExtendedFileChooser chooser;

	MouseMotionHandler(ExtendedFileChooser extendedfilechooser)
	{
		super();
		chooser = extendedfilechooser;
	}

	public void mouseMoved(MouseEvent evt)
	{
		if(chooser.messageTime > 0L)
		{
			long delay = System.currentTimeMillis() - (chooser.messageTime + 3000L);
			if(delay > 0L)
			{
				chooser.messageTime = 0L;
				chooser.messageLabel.setText(" ");
			}
		}
	}
}
