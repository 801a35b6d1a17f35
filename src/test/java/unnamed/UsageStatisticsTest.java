package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.awt.Window;


import org.junit.jupiter.api.Test;

class UsageStatisticsTest
{
	@Test
	void theSettingsMenuAsksToTakePartOncePerBuild() throws Exception
	{
		MainFrame mf = AppFixture.mainFrame();
		EventQueue.invokeAndWait(UsageTracker::reset);
		EventQueue.invokeLater(() -> AppFixture.menuItem(mf.settingsMenu, "Usage Statistics").doClick());
		PromptDialog question = waitForQuestion(20000);
		// Its buttons' labels are hidden, so the question is closed; closing takes the first choice.
		EventQueue.invokeAndWait(() -> question.setVisible(false));
		EventQueue.invokeAndWait(() -> {});
		assertTrue(UsageTracker.isEnabled());
		EventQueue.invokeAndWait(() -> UsageTracker.setEnabled(false));
		EventQueue.invokeLater(() -> AppFixture.menuItem(mf.settingsMenu, "Usage Statistics").doClick());
		assertTrue(waitForQuestion(1500) == null);
	}
	
	private static PromptDialog waitForQuestion(long ms) throws Exception
	{
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end)
		{
			for (Window w : Window.getWindows())
				if (w instanceof PromptDialog && w.isShowing())
					return (PromptDialog) w;
			Thread.sleep(100);
		}
		return null;
	}
	
	@Test
	void theAnswerToAnUploadKeepsTheStatisticsOnAndUnlocked()
	{
		UsageTracker.setEnabled(true);
		long before = System.currentTimeMillis();
		new TimestampRunnable(null, true).run();
		assertTrue(UsageTracker.startTime >= before);
		assertTrue(UsageTracker.isEnabled());
		assertFalse(UsageTracker.isLocked());
		new TimestampRunnable(null, false).run();
		assertTrue(UsageTracker.isEnabled());
		assertFalse(UsageTracker.isLocked());
		UsageTracker.setEnabled(false);
	}
}
