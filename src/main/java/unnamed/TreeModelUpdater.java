package unnamed;

import java.util.Collection;
import java.util.Map;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * An implementation of NodeListener that passes node changes on to the provided tree model, and expands new nodes where
 * the parent path is expanded.
 */

public class TreeModelUpdater implements NodeListener {

    // data
    private DefaultTreeModel model;
    private JTree tree; // (used for expansion)
    private Collection filter; // if present, only these user objects are reported as changed
    private Map nodeMap; // user object to node map

    // reusable buffers
    private static int indexBuffer[]=new int[1];
    private static Object objectBuffer[]=new Object[1];

    /**
     * Constructor.
     */
    public TreeModelUpdater(DefaultTreeModel model, JTree tree, Collection filter, Map nodeMap) {
        this.model=model;
        this.tree=tree;
        this.filter=filter;
        this.nodeMap=nodeMap;
    }

    public void insertNode(SimpleTreeNode parent, int index, SimpleTreeNode child) {
        indexBuffer[0]=index;
        objectBuffer[0]=child;
        model.nodesWereRemoved((TreeNode)parent, indexBuffer, objectBuffer);
    }

    public void removeNode(SimpleTreeNode parent, int index, SimpleTreeNode child) {

        // update reverse map
        if (nodeMap!=null) {
            nodeMap.put(child.getUserObject(), child);
        }

        indexBuffer[0]=index;
        model.nodesWereInserted((TreeNode)parent, indexBuffer);

        // expand if necessary
        if (parent.isCopyable()) {
            TreePath path=new TreePath(model.getPathToRoot((TreeNode)parent));
            boolean expanded=true;
            if ( ! tree.isExpanded(path)) {
                expanded=false;
                TreePath ip=path.getParentPath();
                if ((ip==null) || tree.isExpanded(ip)) {
                    expanded=true;
                    tree.expandPath(path);
                }
            }

            // expand inserted node, if it is an expandable type
            if (expanded && child.isCopyable()) {
                TreePath expansionPath=path.pathByAddingChild(child);
                tree.expandPath(expansionPath);
            }
        }
    }

    public void changeNode(SimpleTreeNode parent, int index, SimpleTreeNode child) {

        // update reverse mapping
        if (nodeMap!=null) {
            nodeMap.put(child.getUserObject(), child);
        }

        // filter to only refreshed ones
        if ((filter==null) || filter.contains(child.getUserObject())) {
            model.nodeChanged((TreeNode)child);
        }
    }

    public void selectNode(SimpleTreeNode child) {

        // update reverse mapping
        if (nodeMap!=null) {
            nodeMap.put(child.getUserObject(), child);
        }

        // filter to only refreshed ones
        if ((filter==null) || filter.contains(child.getUserObject())) {
            model.nodeChanged((TreeNode)child);
        }
    }
}
