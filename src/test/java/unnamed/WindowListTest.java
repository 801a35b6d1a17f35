package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.EventQueue;

import javax.swing.JFrame;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;

class WindowListTest
{
	@Test
	void aFrameIsListedInTheWindowMenuUntilItGoes() throws Exception
	{
		MainFrame main = AppFixture.mainFrame();
		EventQueue.invokeAndWait(() -> {
			int before = main.windowMenu.getItemCount();
			JFrame frame = new JFrame("listed");
			FrameWindow entry = new FrameWindow(frame, "listed", null);
			main.addWindowEntry("listed", frame, entry);
			main.addWindowEntry("listed", frame, entry);
			assertEquals(before + 1, main.windowMenu.getItemCount());
			JMenuItem item = main.windowMenu.getItem(before);
			assertEquals("listed", item.getText());
			assertSame(ItemData.NORMAL, entry.getCurrent());
			item.doClick();
			assertSame(ItemData.NORMAL, entry.getCurrent());
			main.removeWindowEntry(frame, entry);
			assertEquals(before, main.windowMenu.getItemCount());
			frame.dispose();
		});
	}
}
