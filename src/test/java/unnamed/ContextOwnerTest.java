package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** A source file opened in its editor window from the main window, edited with keys and saved. */
class ContextOwnerTest
{
	@Test
	void openEditAndSave() throws Exception
	{
		MainFrame frame = AppFixture.mainFrame();
		File file = File.createTempFile("editor", ".java");
		file.deleteOnExit();
		Charset cs = CharsetUtil.getSystemCharset();
		Files.write(file.toPath(), "class A {\n    int a;\n}\n".getBytes(cs));
		ContextOwner[] owner = new ContextOwner[2];
		EventQueue.invokeAndWait(() -> {
			owner[0] = ContextOwner.openFile(file.getPath(), 2, 0, frame, 0L);
			EditorPanel view = owner[0].editor.editors[0];
			view.keyPressed(new KeyEvent(view.canvas, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_END, KeyEvent.CHAR_UNDEFINED));
			view.keyPressed(new KeyEvent(view.canvas, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
			view.keyTyped(new KeyEvent(view.canvas, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'b'));
			assertTrue(owner[0].save());
			owner[1] = ContextOwner.openFile(file.getPath(), -1, 0, frame, 0L);
		});
		assertTrue(owner[0].isShowing());
		assertSame(owner[0], owner[1]);
		assertEquals("class A {\n    int a;\n    b\n}\n", new String(Files.readAllBytes(file.toPath()), cs));
		EventQueue.invokeAndWait(() -> owner[0].dispose());
	}
}
