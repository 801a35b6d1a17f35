package unnamed;

import java.awt.Component;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import solsavo.viewer.jgrdi.Scope;

/**
 * The value tree: shows the variables and values of a {@link TreeSource} (the debug session) under a
 * root node; a node's children are loaded by the source when the node is opened.
 */
public class DataSource extends BaseTree
{
	/** Source of the tree's values. */
	TreeSource treeSource;
	/** Whether the tree asks its source for values in the source's scope. */
	final boolean scoped;
	/** The scope the values are shown in. */
	Scope context;
	DefaultTreeModel treeModel;
	SimpleTreeNode root;

	public DataSource(boolean scoped, boolean showRootHandles, boolean singleSelection)
	{
		this.scoped = scoped;
		root = new ItemNode(null, null, true, true);
		// a node that can have children shows as closed until the source loads them
		treeModel = new DefaultTreeModel(root, true);
		setModel(treeModel);
		setRootVisible(false);
		setShowsRootHandles(showRootHandles);
		setScrollsOnExpand(false);
		if (singleSelection)
			getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		setCellRenderer(new VariableTreeCellRenderer());
		addTreeWillExpandListener(new TreeExpandVetoListener(this));
		addMouseListener(new MoveAdapter(this));
		new DragCursorHandler(this, new NavigationHitTester(this));
	}

	/** Attaches the tree to a source, or with null detaches it. */
	public void setSource(TreeSource source)
	{
		treeSource = source;
	}

	/** Shows the values under the node. */
	public void setRoot(ItemNode node)
	{
		root = node;
		treeModel.setRoot(node);
	}

	public void setScope(Scope scope)
	{
		context = scope;
	}

	/** Opens the root: the source loads its children. */
	public void expand()
	{
		if (treeSource == null || root.getUserObject() == null)
			return;
		treeSource.setExpanded(root, true);
		treeModel.nodeStructureChanged(root);
	}

	final void showPopupAt(int x, int y)
	{
		showPopupMenu(this, treeSource, this, x, y);
	}

	/**
	 * Shows the context menu of the tree's selected value, at x, y of the owner.
	 * @param tree the tree whose selection the menu acts on, or null
	 */
	static void showPopupMenu(DataSource tree, TreeSource source, Component owner, int x, int y)
	{
		TreePath path = tree == null ? null : tree.getSelectionPath();
		ConfigSource config = path == null ? null
				: (ConfigSource) ((SimpleTreeNode) path.getLastPathComponent()).getUserObject();
		ViewerMenus.buildMenu(source, tree, path, config, false, tree == null ? null : tree.context, owner)
				.show(owner, x, y);
	}

	/** The expression of the path's value: each node's expression resolved on its parent's, from the root down. */
	static String getValueText(TreePath path)
	{
		String expression = null;
		ConfigSource parent = null;
		for (int i = 0; i < path.getPathCount(); i++)
		{
			ConfigSource config = (ConfigSource) ((SimpleTreeNode) path.getPathComponent(i)).getUserObject();
			if (config == null)
				continue;
			String resolved = config.resolve(expression, parent);
			if (resolved != null)
				expression = resolved;
			parent = config;
		}
		return expression;
	}

	/** A node is opened: the source loads its children first. */
	static void onWillExpand(DataSource tree, TreeExpansionEvent event)
	{
		SimpleTreeNode node = (SimpleTreeNode) event.getPath().getLastPathComponent();
		if (tree.treeSource == null)
			return;
		tree.treeSource.setExpanded(node, true);
		tree.treeModel.nodeStructureChanged(node);
	}

	static void onWillCollapse(DataSource tree, TreeExpansionEvent event)
	{
		if (tree.treeSource != null)
			tree.treeSource.setExpanded((SimpleTreeNode) event.getPath().getLastPathComponent(), false);
	}
}
