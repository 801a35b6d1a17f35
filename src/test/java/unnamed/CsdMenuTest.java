package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.EnumSet;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The editor window's CSD and Edit menus: taking the diagram out of a text, and line breakpoints. */
class CsdMenuTest
{
	@TempDir
	File dir;
	
	private static void click(ContextOwner owner, String menu, String item)
	{
		JMenuBar bar = owner.getJMenuBar();
		for (int i = 0; i < bar.getMenuCount(); i++)
		{
			JMenu m = bar.getMenu(i);
			if (m.getText().equals(menu))
			{
				AppFixture.menuItem(m, item).doClick();
				return;
			}
		}
		throw new AssertionError(menu + " > " + item);
	}
	
	@Test
	void removeCsdAndToggleBreakpoints() throws Exception
	{
		MainFrame frame = AppFixture.mainFrame();
		File file = new File(dir, "A.java");
		Files.write(file.toPath(), "class A {\n    int a;\n}\n".getBytes(CharsetUtil.getSystemCharset()));
		EventQueue.invokeAndWait(() -> {
			ContextOwner owner = ContextOwner.openFile(file.getPath(), -1, 0, frame, 0L);
			// diagram characters (hidden) before the second line's text
			owner.editor.insertRaw(new char[] { '\u00c2', '\u00c3' }, new char[] { 0x200, 0x200 }, 2, 1, 0, 0, 0);
			assertEquals("class A {\n\u00c2\u00c3    int a;\n}\n", TextEditorPanelTest.text(owner.editor, EnumSet.of(DisplayFlag.GET_HIDDEN)));
			click(owner, "CSD", "Remove CSD");
			assertEquals("class A {\n    int a;\n}\n", TextEditorPanelTest.text(owner.editor, EnumSet.of(DisplayFlag.GET_HIDDEN)));
			assertTrue(owner.isModified());
			
			owner.editor.setCaret(1, 2, false);
			click(owner, "Edit", "Toggle Breakpoint");
			owner.editor.setCaret(2, 0, false);
			click(owner, "Edit", "Toggle Breakpoint");
			assertEquals(Arrays.asList(2, 3), Arrays.asList(owner.breakpoints.toArray()));
			owner.editor.setCaret(1, 0, false);
			click(owner, "Edit", "Toggle Breakpoint");
			assertEquals(Arrays.asList(3), Arrays.asList(owner.breakpoints.toArray()));
			owner.editor.modified = false;
			owner.dispose();
		});
	}
}
