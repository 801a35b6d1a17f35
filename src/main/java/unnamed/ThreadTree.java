package unnamed;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Source-independent thread viewer class.
 */
public class ThreadTree extends BaseTree
{
	// Maps selectable items to their tree nodes
	private Map threadNodes = new HashMap();
	// The root item is invisible
	private ItemNode rootNode = new ItemNode(null, null, true, true);
	// the data model associated with the viewer
	DefaultTreeModel treeModel = new DefaultTreeModel(rootNode);
	// Source of the tree's state and target of user selections.
	private TreeSource selectionSource;

	/**
	 * Local data:  set while an event from the source is applied, so that
	 * selection changes are not sent back to the source.
	 */
	private boolean updatingSelection;
	/**
	 * Local data:  set while the tree is rebuilt.
	 */
	boolean rebuilding;

	/**
	 * Listener registered with the source
	 */
	private transient SourceListener listener = new ThreadTreeNotifier(this);

	public ThreadTree()
	{
		setModel(treeModel);

		// variable row height
		setRowHeight(0);

		// we do not want the horizontal view repositioned on expansion
		setScrollsOnExpand(false);

		setCellRenderer(new ThreadTreeCellRenderer());

		// single selection only
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		setRootVisible(false);
		setShowsRootHandles(true);
		addTreeSelectionListener(new TreeSelectionForwarder(this));
		addTreeWillExpandListener(new TreeExpandGuard(this));
	}

	/**
	 * Applies a state event received from the source.
	 * @param e state event describing what has changed.
	 */
	void handleEvent(TreeStateEvent e)
	{
		// Exit if we have no source of information
		if(selectionSource == null)
			return;

		TreeEventKind event = e.getKind();
		Collection params = e.getItems();

		if(event == TreeEventKind.STATE)
		{
			rootNode.accept(new NodeChangeListener(this, params));
		}
		else
		{
			// keep the selection listener from reporting back to the source
			updatingSelection = true;

			if(event == TreeEventKind.SELECTION)
			{
				// A selection was made in the source that now
				// needs to be reflected in the viewer.
				// what is being selected
				ThreadTreeItem newSelection = e.getIndex();
				// what was selected before
				ThreadTreeItem curSelection = null;
				TreePath stp = getSelectionPath();
				if(stp != null)
					curSelection =
						(ThreadTreeItem)((SimpleTreeNode)stp.getLastPathComponent()).
						getUserObject();

				// equality may exist between null and a selectable, or two
				// selectables.
				if(curSelection != newSelection)
				{
					if(newSelection == null)
						clearSelection();
					else
					{
						// Convert the item to a path in the tree and select it
						SimpleTreeNode selection =
							(SimpleTreeNode)threadNodes.get(newSelection);
						if(selection != null)
						{
							//  expand to the found path, select it, then
							//  make it visible
							TreePath item =
								new TreePath(
									treeModel.getPathToRoot((TreeNode)selection));
							expandPath(item.getParentPath());
							setSelectionPath(item);
							scrollPathToVisible(item);
						}
					}
				}
			}
			else if(event == TreeEventKind.THREADS)
			{
				// The threads have changed: rebuild the tree.
				rebuilding = true;
				threadNodes = new HashMap();
				TreeModelUpdater updater =
					new TreeModelUpdater(
						treeModel, this, e.getItems(), threadNodes);
				rootNode.syncChildren(e.getRoot(), updater);
				rebuilding = false;
			}
			updatingSelection = false;
		}
	}

	//**********************************************
	//    Source attachment
	//**********************************************

	/**
	 * Attaches the tree to a source and listens to it; with no source, the
	 * tree is emptied.
	 * @param source source that will populate the tree, or null.
	 */
	public void setSource(TreeSource source)
	{
		selectionSource = source;
		if(source != null)
		{
			// Make sure we listen to events
			source.addTab(listener);
		}
		else
		{
			// Nothing could be selected
			rebuilding = true;
			threadNodes = new HashMap();
			TreeModelUpdater updater =
				new TreeModelUpdater(treeModel, this, null, threadNodes);
			rootNode.syncChildren(null, updater);

			rebuilding = false;
		}
	}

	//**********************************************
	//    Interface Implementation, Selection Model
	//**********************************************

	/**
	 * The selection has been made by the user, pass it to the source.
	 */
	final void syncSelection()
	{
		// If not really a user selection, then ignore.
		if(updatingSelection || selectionSource == null)
			return;

		ThreadTreeItem item = null;
		TreePath stp = getSelectionPath();
		if(stp != null)
			item =
				(ThreadTreeItem)((SimpleTreeNode)stp.getLastPathComponent()).
				getUserObject();
		selectionSource.handleEvent(item);
	}
}
