package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JMenu;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;

import org.junit.jupiter.api.Test;

class WindowManagementTest
{
	/**
	 * Opening a project shows its class diagram, a managed window, docked in the main window's desktop; taken out it
	 * is a window of its own with the same content, and put back it sits in the desktop again.
	 */
	@Test
	void aProjectsDiagramIsDockedInTheMainWindowAndCanBeTakenOutAndBackIn() throws Exception
	{
		MainFrame frame = AppFixture.mainFrame();
		File dir = Files.createTempDirectory("windows").toFile();
		File projectFile = new File(dir, "shapes" + ProjectDocument.getFileExtension());
		Files.writeString(projectFile.toPath(), "!0;s\n");
		Object[] seen = new Object[7];
		EventQueue.invokeAndWait(() -> {
			frame.openFile(projectFile, frame, true, true, true, false, true);
			ProjectDocument project = ProjectDocument.findOpen(projectFile);
			EditorWindow window = project.editorWindow;
			seen[0] = window.internalFrame.getDesktopPane() == frame.desktop;
			seen[1] = window.getContentArea();
			window.convertToWindow();
			seen[2] = window.internalFrame == null && window.windowFrame.isShowing();
			seen[3] = window.getContentArea() == seen[1];
			window.convertToInternal();
			seen[4] = window.windowFrame == null && window.internalFrame.getDesktopPane() == frame.desktop;
			seen[5] = window.internalFrame.isVisible();
			seen[6] = window.getContentArea() == seen[1];
			project.closeEditor();
			ProjectDocument.closeProject(project);
		});
		assertTrue((Boolean) seen[0], "docked in the main window's desktop");
		assertTrue((Boolean) seen[2], "taken out: a window of its own");
		assertTrue((Boolean) seen[3]);
		assertTrue((Boolean) seen[4], "back in the desktop");
		assertTrue((Boolean) seen[5]);
		assertTrue((Boolean) seen[6]);
	}
	
	/**
	 * A plug-in tool that changed the look of things asks for a redraw (ToolDataBridge.guiChanged): the main window,
	 * its menus and the window-management menus in them take the look and feel that is set now.
	 */
	@Test
	void aToolsGuiChangeRedrawsTheMainWindowAndItsMenusInTheCurrentLookAndFeel() throws Exception
	{
		MainFrame frame = AppFixture.mainFrame();
		LookAndFeel before = UIManager.getLookAndFeel();
		String[] seen = new String[2];
		try
		{
			EventQueue.invokeAndWait(() -> {
				try
				{
					UIManager.setLookAndFeel(new NimbusLookAndFeel());
				}
				catch (Exception e)
				{
					throw new IllegalStateException(e);
				}
				new ToolDataBridge().guiChanged();
				seen[0] = frame.getJMenuBar().getUI().getClass().getName();
				seen[1] = ((JMenu) frame.windowMenu.getMenuComponent(0)).getItem(0).getUI().getClass().getName();
			});
		}
		finally
		{
			EventQueue.invokeAndWait(() -> {
				try
				{
					UIManager.setLookAndFeel(before == null ? new MetalLookAndFeel() : before);
				}
				catch (Exception e)
				{
					throw new IllegalStateException(e);
				}
				frame.refreshAll();
			});
		}
		assertTrue(seen[0].contains("Synth"), seen[0]);
		assertTrue(seen[1].contains("Synth"), seen[1]);
	}
}
