package unnamed;

/**
 * Shows the main window once both the splash has gone and the window is built.
 */
class AppStarter
{
	private MainFrame frame;
	private boolean started;
	
	/** Called when the splash has gone. */
	synchronized void start()
	{
		started = true;
		showFrame();
	}
	
	/** Called by the main window when it is built. */
	synchronized void setFrame(MainFrame frame)
	{
		this.frame = frame;
		showFrame();
	}
	
	private void showFrame()
	{
		if (started && frame != null)
		{
			frame.setVisible(true);
		}
	}
}
