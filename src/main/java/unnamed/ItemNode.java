/*
 * A tree node whose createChild builds more ItemNodes with this node as parent, so children made
 * through it are ItemNodes too.
 */
package unnamed;

import javax.swing.tree.TreeNode;

public class ItemNode extends SimpleTreeNode implements TreeNode {

public ItemNode(Object o, ItemNode p, boolean allowAttributes, boolean isLeaf)
{
  super(o,p,allowAttributes,isLeaf);
}

@Override
public SimpleTreeNode createChild(Object o, boolean allowAttributes, boolean isLeaf)
{
  return new ItemNode(o,this,allowAttributes,isLeaf);
}

}
