package unnamed;

class BrowserReloadTask implements Runnable
{
	final BrowserFrameActionListener listener;

	BrowserReloadTask(BrowserFrameActionListener frameactionlistener2)
	{
		super();
		listener = frameactionlistener2;
	}

	public void run()
	{
		listener.browser.browserPane.reload();
	}
}
