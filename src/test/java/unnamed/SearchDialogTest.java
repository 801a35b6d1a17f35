package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

/** The regex tester, opened from the main window's Tools menu and driven through its fields and default button. */
class SearchDialogTest
{
	private static void collect(Container c, List<JTextArea> out)
	{
		for (Component child : c.getComponents())
		{
			if (child instanceof JTextArea)
				out.add((JTextArea) child);
			else if (child instanceof Container)
				collect((Container) child, out);
		}
	}
	
	private static String run(String pattern, String text) throws Exception
	{
		MainFrame frame = AppFixture.mainFrame();
		String[] result = new String[1];
		EventQueue.invokeAndWait(() -> {
			for (Component item : frame.toolsMenu.getMenuComponents())
				if (item instanceof JMenuItem && "Regex Tester".equals(((JMenuItem) item).getText()))
					((JMenuItem) item).doClick();
			SearchDialog dialog = null;
			for (Window w : frame.getOwnedWindows())
				if (w instanceof SearchDialog && w.isShowing())
					dialog = (SearchDialog) w;
			List<JTextArea> areas = new ArrayList<>();
			collect(dialog.getContentPane(), areas);
			areas.get(0).setText(pattern);
			areas.get(1).setText(text);
			dialog.getRootPane().getDefaultButton().doClick();
			result[0] = dialog.resultArea.getText();
			dialog.dispose();
		});
		return result[0];
	}
	
	@Test
	void matchShowsTheGroupsOfTheText() throws Exception
	{
		assertEquals("1bb2c", run("a(b+)(c)", "abbc"));
	}
	
	@Test
	void badPatternAndMissingMatchShowNoGroups() throws Exception
	{
		assertTrue(run("a(b", "ab").contains("Unclosed group"));
		assertEquals("", run("x(y)", "abc"));
	}
}
