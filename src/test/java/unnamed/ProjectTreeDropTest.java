package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Files dropped on a project in the main window's project tree join the project. */
class ProjectTreeDropTest
{
	@TempDir
	Path dir;
	
	@Test
	void droppedFilesJoinTheProject() throws Exception
	{
		MainFrame frame = AppFixture.mainFrame();
		File projectFile = dir.resolve("drop.gpj").toFile();
		Files.write(projectFile.toPath(), "!0;s\n".getBytes(StandardCharsets.UTF_8));
		File dropped = Files.writeString(dir.resolve("A.java"), "class A {}\n").toFile();
		EventQueue.invokeAndWait(() -> {
			assertTrue(frame.openFile(projectFile, frame, true, true, true, false, true));
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) frame.projectRoot.getChildAt(frame.projectRoot.getChildCount() - 1);
			ProjectDocument project = (ProjectDocument) node.getUserObject();
			Rectangle row = frame.projectTree.getPathBounds(new TreePath(node.getPath()));
			DropTarget target = frame.projectTree.getDropTarget();
			// what the system's drag and drop hands the tree for two files let go on the project's row
			target.drop(new DropTargetDropEvent(target.getDropTargetContext(), new Point(row.x + 2, row.y + 2), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY)
			{
				@Override
				public boolean isDataFlavorSupported(DataFlavor flavor)
				{
					return DataFlavor.javaFileListFlavor.equals(flavor);
				}
				
				@Override
				public Transferable getTransferable()
				{
					return new FileListTransfer(dropped);
				}
				
				@Override
				public void acceptDrop(int action)
				{}
				
				@Override
				public void rejectDrop()
				{}
				
				@Override
				public void dropComplete(boolean success)
				{}
			});
			assertEquals(1, project.getSourceFileSet().size());
			ProjectDocument.closeProject(project);
			frame.refreshProjectTree();
		});
	}
}
