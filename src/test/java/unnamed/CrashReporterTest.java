package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;

import org.junit.jupiter.api.Test;

class CrashReporterTest
{
	@Test
	void anUncaughtExceptionAfterTheExpiryIsNotSentButExplained() throws Exception
	{
		AppFixture.mainFrame();
		Thread thread = new Thread(() -> {
			throw new IllegalStateException("crash-report-test");
		});
		thread.start();
		thread.join();
		
		// The program starts the reporter with expiry 0, so a report that would be sent counts as
		// expired: the reporter explains that in a message instead of opening the report dialog.
		JDialog notice = waitForDialog(PromptDialog.class);
		assertNull(find(notice, CommentArea.class));
		// Its button labels are hidden strings, so it has no button: it is closed by its window.
		EventQueue.invokeAndWait(() -> notice.dispatchEvent(new WindowEvent(notice, WindowEvent.WINDOW_CLOSING)));
		assertFalse(notice.isShowing());
	}
	
	@Test
	void aReportStartedFromTheHelpMenuIsOfferedForTheClipboardWhenNoServerAnswers() throws Exception
	{
		MainFrame main = AppFixture.mainFrame();
		EventQueue.invokeLater(() -> AppFixture.menuItem(main.helpMenu, "Report a Problem...").doClick());
		JDialog report = waitForDialog(CommentArea.class);
		// The explanation above is an HtmlLabel, itself a CommentArea; the comment field scrolls.
		EventQueue.invokeAndWait(() -> ((CommentArea) ((JScrollPane) find(report, JScrollPane.class)).getViewport().getView())
			.setText("my comment"));
		EventQueue.invokeLater(() -> sendButton(report).doClick());
		
		// No report server is known, so the program offers to copy the report instead.
		// Its buttons are hidden strings, so it is closed by its window; then the report dialog goes.
		JDialog offer = waitForDialog(PromptDialog.class);
		EventQueue.invokeAndWait(() -> offer.dispatchEvent(new WindowEvent(offer, WindowEvent.WINDOW_CLOSING)));
		EventQueue.invokeAndWait(() -> {});
		assertFalse(report.isShowing());
	}
	
	@Test
	void reportInfoSortsThrowables()
	{
		ErrorReportInfo info = new ErrorReportInfo(17, 0, 0, 0);
		assertEquals(ReportAction.DO_NOTHING, info.getAction(new ThreadDeath()));
		assertEquals(ReportAction.SEND, info.getAction(new IllegalStateException()));
		assertNull(info.getHost());
	}
	
	private static JDialog waitForDialog(Class<?> holding) throws Exception
	{
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end)
		{
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && (holding.isInstance(w) || find(w, holding) != null))
					return (JDialog) w;
			Thread.sleep(100);
		}
		throw new IllegalStateException("no dialog showed");
	}
	
	/** The report dialog's buttons stand directly in its content pane, send first. */
	private static JButton sendButton(JDialog report)
	{
		for (Component c : report.getContentPane().getComponents())
			if (c instanceof JButton)
				return (JButton) c;
		return null;
	}
	
	private static Component find(Component c, Class<?> type)
	{
		if (type.isInstance(c))
			return c;
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
			{
				Component found = find(child, type);
				if (found != null)
					return found;
			}
		return null;
	}
}
