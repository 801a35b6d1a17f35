package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Bringing a debugger tree in line with a new one: the events it sends its listener. */
class TreeSyncTest
{
	@Test
	void aKeptChildIsReportedChangedAtItsOwnIndex()
	{
		SimpleTreeNode shown = tree("a", "b"), now = tree("a", "b");
		List<Integer> changed = new ArrayList<>();
		shown.syncChildren(now, new NodeListener() {
			public void insertNode(SimpleTreeNode parent, int index, SimpleTreeNode child) { }
			public void removeNode(SimpleTreeNode parent, int index, SimpleTreeNode child) { }
			public void changeNode(SimpleTreeNode parent, int index, SimpleTreeNode child) { changed.add(index); }
			public void selectNode(SimpleTreeNode node) { }
		});
		assertEquals(List.of(0, 1), changed);
	}

	private static SimpleTreeNode tree(String... children)
	{
		SimpleTreeNode root = new SimpleTreeNode("root", null, true, false);
		for (String child : children)
			root.add(root.createChild(child, false, false));
		return root;
	}
}
