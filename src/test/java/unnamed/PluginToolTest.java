package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import solsavo.Tool;

class PluginToolTest
{
	@TempDir
	Path dir;
	
	/** A tool in the default package of a plug-in archive, as the scan loads them; its action sets a system property. */
	private static final String DEMO = "import java.util.List; import solsavo.*; import solsavo.tool.*;\n"
		+ "public class DemoTool implements Tool {\n"
		+ "  public DemoTool(ToolCreateData data) {}\n"
		+ "  public String getMenuName() { return \"Demo Tool\"; }\n"
		+ "  public ToolAction[] getToolActions() { return new ToolAction[] { new AbstractToolAction(\"Run Demo\") {\n"
		+ "    public void execute(ActionContext c, Highlightable h) { System.setProperty(\"demo.tool.ran\", \"yes\"); } } }; }\n"
		+ "  public List getCompilerEnvironments() { return null; }\n"
		+ "  public void applyConditions(Conditions c) {}\n"
		+ "  public ResizableIcon getStateIcon(ProjectState s, java.io.File f, boolean t) { return null; }\n"
		+ "  public String getClasspath() { return \"demo.jar\"; }\n"
		+ "  public String getDataId() { return \"demo\"; }\n"
		+ "  public ToolState createState() { return null; }\n"
		+ "  public void fileRemoved(Conditions c, java.io.File f, boolean b) {}\n"
		+ "}\n";
	
	@Test
	void aToolFoundInAPluginFolderGetsAMenuWhoseActionRuns() throws Exception
	{
		MainFrame mf = AppFixture.mainFrame();
		compile("DemoTool", DEMO);
		jar();
		EventQueue.invokeAndWait(() -> {
			mf.getToolManager().setPluginNames(new ArrayList(List.of(dir.toString())));
			mf.addToolMenus();
		});
		JMenuItem[] run = new JMenuItem[1];
		EventQueue.invokeAndWait(() -> {
			for (int i = 0; i < mf.toolsMenu.getItemCount(); i++)
				if (mf.toolsMenu.getItem(i) instanceof JMenu && "Demo Tool".equals(mf.toolsMenu.getItem(i).getText()))
					run[0] = ((JMenu) mf.toolsMenu.getItem(i)).getItem(0);
		});
		assertEquals("Run Demo", run[0].getText());
		EventQueue.invokeAndWait(() -> run[0].doClick());
		assertEquals("yes", System.getProperty("demo.tool.ran"));
		assertEquals("demo.jar", mf.getToolManager().buildClasspath());
		assertTrue(mf.getToolManager().getTool("demo") != null);
	}
	
	@Test
	void toolsThatOptOutOrCannotBeBuiltAreLeftOutAndTheSecondAreReported() throws Exception
	{
		compile("DemoTool", DEMO);
		compile("QuietTool", DEMO.replace("DemoTool", "QuietTool").replace("{}\n  public String getMenuName",
			"throws PluginOptOut { throw new PluginOptOut(); }\n  public String getMenuName"));
		compile("NoCtorTool", DEMO.replace("DemoTool", "NoCtorTool").replace("(ToolCreateData data)", "()"));
		compile("NotATool", "public class NotATool { public NotATool(solsavo.tool.ToolCreateData d) {} }");
		jar();
		List<String> errors = new ArrayList<>();
		PluginRegistry registry = new PluginRegistry(lines -> errors.addAll(Arrays.asList(lines)),
			new ArrayList(List.of(dir.toString())));
		List tools = registry.getTools();
		assertEquals(1, tools.size());
		assertEquals("Demo Tool", ((Tool) tools.get(0)).getMenuName());
		assertTrue(String.join("\n", errors).contains("NoCtorTool"));
		assertTrue(!String.join("\n", errors).contains("QuietTool"));
	}
	
	@Test
	void theEditorWindowsToolMenuRunsAToolOnItsDocument() throws Exception
	{
		MainFrame mf = AppFixture.mainFrame();
		compile("FileTool", DEMO.replace("DemoTool", "FileTool").replace("Demo Tool", "File Tool").replace("\"demo\"", "\"file\"")
			.replace("System.setProperty(\"demo.tool.ran\", \"yes\")", "System.setProperty(\"file.tool.on\", c.getActiveFile().getFile().getPath())"));
		jar();
		File file = File.createTempFile("Doc", ".java");
		file.deleteOnExit();
		ContextOwner[] owner = new ContextOwner[1];
		JMenuItem[] run = new JMenuItem[1];
		EventQueue.invokeAndWait(() -> {
			mf.getToolManager().setPluginNames(new ArrayList(List.of(dir.toString())));
			owner[0] = ContextOwner.openFile(file.getPath(), -1, 0, mf, 0L);
			JMenuBar bar = owner[0].getJMenuBar();
			for (int i = 0; i < bar.getMenuCount(); i++)
				if ("Tools".equals(bar.getMenu(i).getText()) && "File Tool".equals(bar.getMenu(i).getItem(0).getText()))
					run[0] = ((JMenu) bar.getMenu(i).getItem(0)).getItem(0);
		});
		EventQueue.invokeAndWait(() -> run[0].doClick());
		assertEquals(file.getAbsolutePath(), System.getProperty("file.tool.on"));
		EventQueue.invokeAndWait(() -> owner[0].dispose());
	}
	
	/** Packs the compiled classes into a plug-in archive in the folder. */
	private void jar() throws Exception
	{
		File[] classes = dir.toFile().listFiles((d, n) -> n.endsWith(".class"));
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(dir.resolve("tools.jar").toFile())))
		{
			for (File f : classes)
			{
				out.putNextEntry(new JarEntry(f.getName()));
				out.write(Files.readAllBytes(f.toPath()));
				out.closeEntry();
				Files.delete(f.toPath());
			}
		}
	}
	
	private void compile(String name, String source) throws Exception
	{
		File src = dir.resolve(name + ".java").toFile();
		Files.writeString(src.toPath(), source);
		String cp = new File(Tool.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
		assertEquals(0, javac.run(null, null, null, "-nowarn", "-cp", cp, "-d", dir.toString(), src.getPath()));
		Files.delete(src.toPath());
	}
}
