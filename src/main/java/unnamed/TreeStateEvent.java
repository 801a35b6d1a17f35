package unnamed;

import java.util.Collection;

/**
 * An event carrying a new state for a tree.
 *
 */
public class TreeStateEvent
  extends ModelEvent2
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
    private transient Selectable2 index;

    /**
     * The filter for the tree.
     */
    private TreeFilter filter;

    /**
     * A flag indicating whether the contents of the tree should be enabled.
     */
    private boolean enabled;


    public TreeStateEvent(TreeSource source, SimpleTreeNode root, Collection items,
                          Selectable2 index, TreeFilter filter, boolean enabled)
    {
        super(source);
        this.root = root;
        this.items = items;
        this.index = index;
        this.filter = filter;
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


    public Selectable2 getIndex()
    {
        return index;
    }


    public TreeFilter getFilter()
    {
        return filter;
    }


    public boolean isEnabled()
    {
        return enabled;
    }
}
