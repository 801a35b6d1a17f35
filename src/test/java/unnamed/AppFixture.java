package unnamed;

import java.awt.EventQueue;

/**
 * Starts the program the way its users do, once for all the tests of a run, and hands out its
 * main window.
 */
public final class AppFixture
{
	private AppFixture()
	{}
	
	/**
	 * Starts the program from {@link Grasp#main} if it isn't running yet and waits until its main
	 * window shows.
	 * 
	 * @return the main window
	 */
	public static synchronized MainFrame mainFrame() throws Exception
	{
		if (MainFrame.getInstance() == null)
		{
			Grasp.main(new String[0]);
		}
		long end = System.currentTimeMillis() + 30000;
		while (MainFrame.getInstance() == null || !MainFrame.getInstance().isShowing())
		{
			if (System.currentTimeMillis() > end)
				throw new IllegalStateException("the main window did not show");
			Thread.sleep(100);
		}
		EventQueue.invokeAndWait(() -> {});
		return MainFrame.getInstance();
	}
}
