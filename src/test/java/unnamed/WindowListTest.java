package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.awt.Frame;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;

class WindowListTest
{
	/** A listed window has an entry in the Window menu and a button in the window bar; either brings it back. */
	@Test
	void aFrameIsListedInTheWindowMenuUntilItGoes() throws Exception
	{
		MainFrame main = AppFixture.mainFrame();
		EventQueue.invokeAndWait(() -> {
			int before = main.windowMenu.getItemCount();
			int buttons = main.windowBar.getComponentCount();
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
			assertEquals(buttons + 1, main.windowBar.getComponentCount());
			ToolbarButton button = (ToolbarButton) main.windowBar.getComponent(buttons);
			assertEquals("listed", button.getText());
			frame.setState(Frame.ICONIFIED);
			button.doClick();
			assertSame(ItemData.NORMAL, entry.getCurrent());
			main.removeWindowEntry(frame, entry);
			assertEquals(before, main.windowMenu.getItemCount());
			assertEquals(buttons, main.windowBar.getComponentCount());
			frame.dispose();
		});
	}
	
	/** A maximized window that is then minimized counts as minimized. */
	@Test
	void aMaximizedWindowThatIsMinimizedCountsAsMinimized() throws Exception
	{
		EventQueue.invokeAndWait(() -> {
			// the state a maximized frame reports once minimized (a display without a window manager can't maximize)
			JFrame frame = new JFrame("maximized") {
				@Override
				public int getExtendedState()
				{
					return Frame.MAXIMIZED_BOTH | Frame.ICONIFIED;
				}
			};
			FrameWindow entry = new FrameWindow(frame, "maximized", null);
			assertSame(ItemData.ICONIFIED, entry.getCurrent());
			frame.dispose();
		});
	}
	
	/** The window bar's own menu and the Window menu's check box switch its hiding, and each shows the other's choice. */
	@Test
	void theWindowBarsHidingIsSwitchedFromItsMenuOrTheWindowMenu() throws Exception
	{
		MainFrame main = AppFixture.mainFrame();
		EventQueue.invokeAndWait(() -> {
			JCheckBoxMenuItem barItem = (JCheckBoxMenuItem) main.windowBar.popupMenu.getComponent(0);
			barItem.doClick();
			assertTrue(main.windowBar.open);
			assertTrue(main.checkBox.isSelected());
			main.checkBox.doClick();
			assertFalse(main.windowBar.open);
			assertFalse(barItem.getState());
		});
	}
}
