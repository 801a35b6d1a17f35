/*
 * Callbacks for a tree of SimpleTreeNode: insertion, removal and change of a child, each given
 * with its parent and index, plus selection of a node.
 */
package unnamed;

public interface NodeListener {
    public void insertNode(SimpleTreeNode parent, int index, SimpleTreeNode child);
    public void removeNode(SimpleTreeNode parent, int index, SimpleTreeNode child);
    public void changeNode(SimpleTreeNode parent, int index, SimpleTreeNode child);
    public void selectNode(SimpleTreeNode node);
}
