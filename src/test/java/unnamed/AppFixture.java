package unnamed;

import java.awt.EventQueue;
import java.awt.Window;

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
			// The start's notices wait for a click (the shipped settings' file name is hidden, so the start says it
			// can't read them); their buttons' labels are hidden too: close them.
			for (Window w : Window.getWindows())
				if (w instanceof PromptDialog && w.isShowing())
					EventQueue.invokeLater(() -> w.setVisible(false));
			Thread.sleep(100);
		}
		EventQueue.invokeAndWait(() -> {});
		return MainFrame.getInstance();
	}
}
