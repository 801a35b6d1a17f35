package unnamed;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.nio.file.Files;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

/** The project tree: Enter opens the selected file entries in the editor, as a double click does. */
class ProjectTreeKeyTest
{
	@Test
	void enterOpensTheSelectedFile() throws Exception
	{
		MainFrame frame = AppFixture.mainFrame();
		File file = File.createTempFile("tree", ".java");
		file.deleteOnExit();
		Files.write(file.toPath(), "class T {\n}\n".getBytes(CharsetUtil.getSystemCharset()));
		EventQueue.invokeAndWait(() -> {
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(file, false);
			frame.projectRoot.add(node);
			((DefaultTreeModel) frame.projectTree.getModel()).reload();
			frame.projectTree.setSelectionPath(new TreePath(node.getPath()));
			assertNull(ContextOwner.findByFile(file.getAbsoluteFile()));
			KeyEvent other = new KeyEvent(frame.projectTree, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_A, 'a');
			for (KeyListener l : frame.projectTree.getKeyListeners())
				l.keyPressed(other);
			assertNull(ContextOwner.findByFile(file.getAbsoluteFile()));
			KeyEvent enter = new KeyEvent(frame.projectTree, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n');
			for (KeyListener l : frame.projectTree.getKeyListeners())
				l.keyPressed(enter);
			ContextOwner owner = ContextOwner.findByFile(file.getAbsoluteFile());
			assertNotNull(owner);
			assertTrue(owner.isShowing());
			owner.dispose();
			frame.projectRoot.remove(node);
			((DefaultTreeModel) frame.projectTree.getModel()).reload();
		});
	}
}
