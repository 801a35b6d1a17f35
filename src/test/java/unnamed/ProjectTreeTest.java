package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Projects: opened from a project file they show in the main window's project tree; Close Project takes them out. */
class ProjectTreeTest
{
	@TempDir
	Path dir;
	
	@Test
	void openShowsTheProjectAndCloseTakesItOut() throws Exception
	{
		MainFrame frame = AppFixture.mainFrame();
		// A project file as the loader reads it: records of '!', the data length, ';', a type letter and a line break.
		File file = dir.resolve("demo.gpj").toFile();
		Files.write(file.toPath(), "!0;s\n".getBytes(StandardCharsets.UTF_8));
		EventQueue.invokeAndWait(() -> {
			assertTrue(frame.openFile(file, frame, true, true, true, false, true));
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) frame.projectRoot.getChildAt(frame.projectRoot.getChildCount() - 1);
			ProjectDocument project = (ProjectDocument) node.getUserObject();
			assertEquals(file.getAbsoluteFile(), project.getFile().getAbsoluteFile());
			frame.projectTree.setSelectionPath(new TreePath(node.getPath()));
			int open = ProjectDocument.getOpenCount();
			AppFixture.menuItem(frame.projectMenu, "Close Project").doClick();
			assertEquals(open - 1, ProjectDocument.getOpenCount());
			for (int i = 0; i < frame.projectRoot.getChildCount(); i++)
				assertTrue(((DefaultMutableTreeNode) frame.projectRoot.getChildAt(i)).getUserObject() != project);
		});
	}
	
	@Test
	void filesTheLoaderCannotReadAreRefused() throws Exception
	{
		MainFrame frame = AppFixture.mainFrame();
		File bad = dir.resolve("bad.gpj").toFile();
		Files.write(bad.toPath(), "no records here\n".getBytes(StandardCharsets.UTF_8));
		File truncated = dir.resolve("truncated.gpj").toFile();
		Files.write(truncated.toPath(), "!99;s\nshort".getBytes(StandardCharsets.UTF_8));
		EventQueue.invokeAndWait(() -> {
			int open = ProjectDocument.getOpenCount();
			assertTrue(ProjectDocument.openProject(bad, frame, true) instanceof String);
			assertTrue(ProjectDocument.openProject(truncated, frame, true) instanceof String);
			assertTrue(ProjectDocument.openProject(dir.resolve("missing.gpj").toFile(), frame, true) instanceof String);
			assertEquals(open, ProjectDocument.getOpenCount());
		});
	}
}
