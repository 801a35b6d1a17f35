package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.EventQueue;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.DefaultListModel;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** File > File Browser lists the files of the folder it is taken to, by name, and opens the one chosen. */
class FileBrowserTest
{
	@TempDir
	Path dir;
	
	private static List names(FileBrowserPanel panel)
	{
		DefaultListModel model = (DefaultListModel) panel.fileList.getModel();
		List names = new ArrayList();
		for (int i = 0; i < model.size(); i++)
			names.add(((BrowserFileEntry) model.get(i)).file.getName());
		return names;
	}
	
	/** Opens File > File Browser and takes it to the test's folder. */
	private FileBrowserPanel openBrowser(MainFrame frame) throws Exception
	{
		FileBrowserPanel[] panel = new FileBrowserPanel[1];
		EventQueue.invokeAndWait(() -> {
			for (int i = 0; i < frame.fileMenu.getItemCount(); i++)
			{
				JMenuItem item = frame.fileMenu.getItem(i);
				if (item != null && "File Browser".equals(item.getText()))
					item.doClick();
			}
			for (JInternalFrame window : frame.desktop.getAllFrames())
				if ("Files".equals(window.getTitle()))
					panel[0] = (FileBrowserPanel) window.getContentPane().getComponent(0);
			panel[0].navigate(dir.toFile());
		});
		return panel[0];
	}
	
	/** The per-folder language index's hidden file name makes it report an error after the listing: close that notice. */
	private static void closeNotices() throws Exception
	{
		EventQueue.invokeAndWait(AppFixture::closeNotices);
	}
	
	@Test
	void listsTheFilesOfAFolder() throws Exception
	{
		MainFrame frame = AppFixture.mainFrame();
		Files.writeString(dir.resolve("b.txt"), "b");
		Files.writeString(dir.resolve("a.java"), "a");
		FileBrowserPanel panel = openBrowser(frame);
		EventQueue.invokeAndWait(() -> {
			assertEquals(List.of("a.java", "b.txt"), names(panel));
			assertEquals(dir.toFile(), panel.getCurrentDirectory());
		});
		closeNotices();
	}
	
	/** The path box lists each of the system's roots once and, after them, the fallback folder, which is no root. */
	@Test
	void thePathBoxListsTheRootsAndTheFallbackFolder() throws Exception
	{
		MainFrame frame = AppFixture.mainFrame();
		FileBrowserPanel panel = openBrowser(frame);
		EventQueue.invokeAndWait(() -> {
			Set roots = new HashSet(Arrays.asList(File.listRoots()));
			roots.addAll(Arrays.asList(panel.fileSystem.getFileRoots()));
			panel.rebuildRoots();
			assertEquals(roots.size() + 1, panel.pathComboBox.getItemCount());
		});
		closeNotices();
	}
	
	/** A file chosen in the browser opens in its editor window; the browser's folder becomes the default one. */
	@Test
	void choosingAFileOpensIt() throws Exception
	{
		MainFrame frame = AppFixture.mainFrame();
		File file = Files.writeString(dir.resolve("A.java"), "class A {\n}\n").toFile();
		FileBrowserPanel panel = openBrowser(frame);
		EventQueue.invokeAndWait(() -> {
			assertEquals(dir.toFile(), DefaultDirectories.getFile());
			// what a double click or Enter on the file's entry does
			panel.notifyFileSelected(file, false);
		});
		EventQueue.invokeAndWait(() -> {
			ContextOwner owner = ContextOwner.findByFile(file);
			assertNotNull(owner);
			assertEquals(file.getPath(), owner.getFileName());
			owner.dispose();
		});
		closeNotices();
	}
}
