package unnamed;

class ReloadTask2 implements Runnable
{
	final FrameActionListener2 listener;

	ReloadTask2(FrameActionListener2 frameactionlistener2)
	{
		super();
		listener = frameactionlistener2;
	}

	public void run()
	{
		listener.browser.browserPane.reload();
	}
}
