package unnamed;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JMenuItem;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

/**
 * The project tree: Enter opens the selected file entries in the editor, as a double click does; so does the Open
 * entry of the tree's popup.
 */
class ProjectTreeKeyTest
{
	@Test
	void enterOpensTheSelectedFile() throws Exception
	{
		MainFrame frame = AppFixture.mainFrame();
		File file = source();
		EventQueue.invokeAndWait(() -> {
			DefaultMutableTreeNode node = addEntry(frame, file);
			frame.projectTree.setSelectionPath(new TreePath(node.getPath()));
			assertNull(ContextOwner.findByFile(file.getAbsoluteFile()));
			KeyEvent other = new KeyEvent(frame.projectTree, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_A, 'a');
			for (KeyListener l : frame.projectTree.getKeyListeners())
				l.keyPressed(other);
			assertNull(ContextOwner.findByFile(file.getAbsoluteFile()));
			KeyEvent enter = new KeyEvent(frame.projectTree, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n');
			for (KeyListener l : frame.projectTree.getKeyListeners())
				l.keyPressed(enter);
			closeOpened(frame, file, node);
		});
	}
	
	@Test
	void thePopupsOpenOpensTheFileClickedOn() throws Exception
	{
		MainFrame frame = AppFixture.mainFrame();
		File file = source();
		EventQueue.invokeAndWait(() -> {
			DefaultMutableTreeNode node = addEntry(frame, file);
			Rectangle row = frame.projectTree.getPathBounds(new TreePath(node.getPath()));
			for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED})
				frame.projectTree.dispatchEvent(new MouseEvent(frame.projectTree, id, 0, InputEvent.BUTTON3_DOWN_MASK, row.x + 2, row.y + 2, 1, true, MouseEvent.BUTTON3));
			assertTrue(frame.fileContextMenu.isVisible());
			assertNull(ContextOwner.findByFile(file.getAbsoluteFile()));
			((JMenuItem) frame.fileContextMenu.getComponent(0)).doClick();
			frame.fileContextMenu.setVisible(false);
			closeOpened(frame, file, node);
		});
	}
	
	private static File source() throws Exception
	{
		File file = File.createTempFile("tree", ".java");
		file.deleteOnExit();
		Files.write(file.toPath(), "class T {\n}\n".getBytes(CharsetUtil.getSystemCharset()));
		return file;
	}
	
	private static DefaultMutableTreeNode addEntry(MainFrame frame, File file)
	{
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(file, false);
		frame.projectRoot.add(node);
		((DefaultTreeModel) frame.projectTree.getModel()).reload();
		return node;
	}
	
	/** Checks that the file shows in an editor window, closes that and takes the file's entry out of the tree. */
	private static void closeOpened(MainFrame frame, File file, DefaultMutableTreeNode node)
	{
		ContextOwner owner = ContextOwner.findByFile(file.getAbsoluteFile());
		assertNotNull(owner);
		assertTrue(owner.isShowing());
		owner.dispose();
		frame.projectRoot.remove(node);
		((DefaultTreeModel) frame.projectTree.getModel()).reload();
	}
}
