package unnamed;

import java.awt.EventQueue;
import java.awt.Window;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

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
			EventQueue.invokeLater(AppFixture::closeNotices);
			Thread.sleep(100);
		}
		EventQueue.invokeAndWait(() -> {});
		return MainFrame.getInstance();
	}
	
	/** Closes the notices that show (their buttons' labels are hidden). */
	public static void closeNotices()
	{
		for (Window w : Window.getWindows())
			if (w instanceof PromptDialog && w.isShowing())
				w.setVisible(false);
	}
	
	/** The menu's entry with the text. */
	public static JMenuItem menuItem(JMenu menu, String text)
	{
		for (int i = 0; i < menu.getItemCount(); i++)
			if (menu.getItem(i) != null && text.equals(menu.getItem(i).getText()))
				return menu.getItem(i);
		throw new AssertionError(text);
	}
}
