package unnamed;

import java.util.Collection;

/**
 * An event carrying a new state for a tree.
 *
 */
public class TreeStateEvent
  extends AbstractTreeSourceEvent
{
    /**
     * The new root node.
     */
    private transient SimpleTreeNode root;

    /**
     * The items of the event.
     */
    private Collection items;

    /**
     * The selectable index passed with the event.
     */
    private transient ThreadTreeItem index;

    /**
     * What the event tells: a state change, a new selection or new threads.
     */
    private TreeEventKind kind;

    /**
     * A flag indicating whether the contents of the tree should be enabled.
     */
    private boolean enabled;


    public TreeStateEvent(TreeSource source, SimpleTreeNode root, Collection items,
                          ThreadTreeItem index, TreeEventKind kind, boolean enabled)
    {
        super(source);
        this.root = root;
        this.items = items;
        this.index = index;
        this.kind = kind;
        this.enabled = enabled;
    }


    public SimpleTreeNode getRoot()
    {
        return root;
    }


    public Collection getItems()
    {
        return items;
    }


    public ThreadTreeItem getIndex()
    {
        return index;
    }


    public TreeEventKind getKind()
    {
        return kind;
    }


    public boolean isEnabled()
    {
        return enabled;
    }
}
