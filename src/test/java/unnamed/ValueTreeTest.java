package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.List;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The value tree (the Debug tab's variables) on a debug session stopped in DebugTarget.square: a node's
 * values are loaded from the session when the tree opens it.
 */
class ValueTreeTest
{
	private Process process;
	private final DebugSession session = new DebugSession();

	@AfterEach
	void end()
	{
		session.onExit();
		if (process != null)
			process.destroyForcibly();
	}

	/** Runs DebugTarget under the JDWP agent and waits until the session stops at the line. */
	private void stopAt(int line) throws Exception
	{
		process = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-agentlib:jdwp=transport=dt_socket,server=y,suspend=y,address=localhost:0",
				"-cp", System.getProperty("java.class.path"), DebugTarget.class.getName())
				.redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
		String text = out.readLine();
		while (!text.contains("address:"))
			text = out.readLine();
		assertNull(session.attach("dt_socket", "localhost:" + text.substring(text.lastIndexOf(' ') + 1)));
		session.selectItem("src/test/java/unnamed/DebugTarget.java", line, true);
		List before = session.frames;
		session.showValue("", null, null, 0, 0, 0, null); // the Debug tab's Continue (its hidden name is blank)
		long end = System.currentTimeMillis() + 30000;
		while (session.frames == before || session.frames.isEmpty() || session.running)
		{
			assertTrue(System.currentTimeMillis() < end, "timed out");
			Thread.sleep(20);
		}
	}

	@Test
	void opensTheStopFramesVariablesAsTheTreeOpensTheirNodes() throws Exception
	{
		stopAt(21);
		DataSource tree = new DataSource(false, true, true);
		tree.setSource(session);
		tree.setRoot(new ItemNode(session.getRoot(), null, true, true));
		TreeModel model = tree.getModel();
		Object root = model.getRoot();
		assertEquals(0, model.getChildCount(root));

		tree.expand();
		assertEquals(3, model.getChildCount(root)); // statics, arguments, locals
		Object arguments = model.getChild(root, 1);
		assertFalse(model.isLeaf(arguments));

		TreePath path = new TreePath(new Object[] { root, arguments });
		tree.expandPath(path);
		assertTrue(tree.isExpanded(path));
		assertEquals(1, model.getChildCount(arguments));
		TreePath n = path.pathByAddingChild(model.getChild(arguments, 0));
		assertEquals("n", DataSource.getValueText(n));
		assertTrue(model.isLeaf(model.getChild(arguments, 0)));
	}

	/** The check boxes of the value's context menu: modification, access, all modifications, all accesses. */
	private static List<FilterCheckBoxItem> watchItems(PopupMenuWithData menu)
	{
		List<FilterCheckBoxItem> items = new java.util.ArrayList<>();
		for (java.awt.Component item : menu.getComponents())
			if (item instanceof FilterCheckBoxItem)
				items.add((FilterCheckBoxItem) item);
		return items;
	}

	@Test
	void theContextMenuOfAStaticFieldOffersItsWatchesForAllObjectsAndShowsTheOnesSet() throws Exception
	{
		stopAt(21);
		DataSource tree = new DataSource(false, true, true);
		tree.setSource(session);
		tree.setRoot(new ItemNode(session.getRoot(), null, true, true));
		tree.expand();
		TreeModel model = tree.getModel();
		Object root = model.getRoot();
		TreePath statics = new TreePath(new Object[] { root, model.getChild(root, 0) });
		tree.expandPath(statics);
		TreePath total = statics.pathByAddingChild(model.getChild(statics.getLastPathComponent(), 0));
		ConfigSource field = (ConfigSource) ((SimpleTreeNode) total.getLastPathComponent()).getUserObject();
		assertEquals("unnamed.DebugTarget.total", DataSource.getValueText(total));

		List<FilterCheckBoxItem> items = watchItems(ViewerMenus.buildMenu(session, tree, total, field, false, null, tree));
		assertEquals(4, items.size());
		assertFalse(items.get(0).isEnabled()); // a static field has no object to watch it on
		assertFalse(items.get(1).isEnabled());
		assertTrue(items.get(2).isEnabled());
		assertTrue(items.get(3).isEnabled());
		assertFalse(items.get(2).isSelected());

		session.setValueFlags(field, true, true, true);
		tree.collapsePath(statics);
		tree.expandPath(statics);
		field = (ConfigSource) ((SimpleTreeNode) model.getChild(statics.getLastPathComponent(), 0)).getUserObject();
		items = watchItems(ViewerMenus.buildMenu(session, tree, total, field, false, null, tree));
		assertTrue(items.get(2).isSelected());
		assertFalse(items.get(3).isSelected());

		assertTrue(watchItems(ViewerMenus.buildMenu(session, tree, null, null, false, null, tree)).isEmpty());
	}
}
