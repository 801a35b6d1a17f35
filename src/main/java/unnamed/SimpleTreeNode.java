package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Simplified re-implementation of DefaultMutableTreeNode.
 * Uses an ArrayList and a Map for children.
 *
 */
public class SimpleTreeNode implements javax.swing.tree.TreeNode {
    private Object userObject;
    private SimpleTreeNode parent;

    public List children;
    private Map childMap;
    private boolean allowsChildren;
    private boolean copyable;
        /**
     * True if we're in the middle of a tree update.  If a modification is
     * made to this tree now it means it isn't synchronized properly, so
     * we dump the stack to help figure out where the change is occuring.
     */
    private boolean updating;
    private static String debugMessage = unnamed.SimpleTreeNode.decode(toChars(""));

    public SimpleTreeNode(
        Object userObject,
        SimpleTreeNode parent,
        boolean allowsChildren,
        boolean copyable) {
        this.userObject = userObject;
        this.parent = parent;
        this.allowsChildren = allowsChildren;
        this.copyable = copyable;

        children = new ArrayList();
        childMap = new HashMap();
    }

    public final Enumeration children() {
        return Collections.enumeration(children);
    }
    public final boolean getAllowsChildren() {
        return allowsChildren;
    }
    public final SimpleTreeNode getChildAt(int index) {
        return (SimpleTreeNode)children.get(index);
    }
    public final int getChildCount() {
        return children.size();
    }
    public final int getIndex(SimpleTreeNode anode) {
        return children.indexOf(anode);
    }
    public int getIndex(javax.swing.tree.TreeNode anode) {
        return children.indexOf(anode);
    }
    public final SimpleTreeNode getParent() {
        return parent;
    }
    public final boolean isLeaf() {
        return (children.size() == 0);
    }
    public final Object getUserObject() {
        return userObject;
    }
 
    public final void add(SimpleTreeNode newChild) {
        if (updating) {
            System.err.println(debugMessage);
            Thread.dumpStack();
        }
        children.add(newChild);
        childMap.put(newChild.userObject, newChild);
    }

    public final void insert(SimpleTreeNode newChild, int childIndex) {
        if (updating) {
            System.err.println("");
            Thread.dumpStack();
        }
        children.add(childIndex, newChild);
        childMap.put(newChild.userObject, newChild);
    }
    
    public final SimpleTreeNode remove(int childIndex) {
        if (updating) {
            System.err.println("");
            Thread.dumpStack();
        }
        SimpleTreeNode node = (SimpleTreeNode)children.get(childIndex);
        children.remove(childIndex);
        childMap.remove(node.userObject);
        return node;
    }

    public final void removeAllChildren() {
        if (updating) {
            System.err.println("");
            Thread.dumpStack();
        }
        children.clear();
        childMap.clear();
    }

    public SimpleTreeNode createChild(Object userObject,
                                      boolean allowsChildren,
                                      boolean copyable) {
        return new SimpleTreeNode(userObject, this, allowsChildren, copyable);
    }
    
    /**
     * Returns a deep copy.
     */
    public final SimpleTreeNode copy() {
        SimpleTreeNode copy = new SimpleTreeNode(userObject, null, allowsChildren, copyable);
        copy.syncChildren(this, null);
        return copy;
    }

    /**
     * Syncronizes this subtree with another tree, preserving matching subnodes.
     */
    public final void syncWith(SimpleTreeNode other, NodeListener listener) {
        setUserObject(other.getUserObject());
        listener.changeNode(null, 0, this);
        syncChildren(other, listener);
    }

    public final void syncChildren(SimpleTreeNode other, NodeListener listener) {
        // Remember how many children we started with, so that we can
        // remove excess ones on our way out.
        int beginCount = children.size();

        // handle common and new nodes
        if (other != null) {
            // Iterate through the other tree's children -- if we have the
            // same named node, recursively update it; otherwise add it to
            // the tree.
            other.updating = true;
            for (Iterator it = other.children.iterator(); it.hasNext(); ) {
                SimpleTreeNode otherChild = (SimpleTreeNode)it.next();
                SimpleTreeNode child = (SimpleTreeNode)childMap.get(otherChild.userObject);
                if (child == null) {
                    // handle new child
                    child = createChild(otherChild.userObject, otherChild.getAllowsChildren(),
                                        otherChild.copyable);
                    add(child);
                    if (listener != null) {
                        listener.removeNode(this, children.size() - 1, child);
                    }
                }
                else {
                    // handle common child
                    child.userObject = otherChild.userObject;
                    if (listener != null) {
                        listener.changeNode(this, getIndex(child), child);
                    }
                }
                child.syncChildren(otherChild, listener);
            }
            other.updating = false;
        }

        // Now we iterate over ALL the old children, looking for any
        // whom we didn't handle.  These are children we have but which
        // the other tree doesn't -- so remove them.
        for (int i = beginCount - 1; i >= 0; i--) {
            SimpleTreeNode child = (SimpleTreeNode)children.get(i);
            // child not in other tree, so remove it
            if ((other == null) || !other.childMap.containsKey(child.userObject)) {
                if (updating) {
                    System.err.println("");
                    Thread.dumpStack();
                }
                children.remove(i);
                childMap.remove(child.userObject);
                if (listener != null) {
                    listener.insertNode(this, i, child);
                }
            }
        }
    }

    /**
     * Performs event on the subtree rooted at this node, with a pre-order
     * traversal.
     */
    public final void accept(EventHandler handler) {
        handler.handle(this);
        for (Iterator it = children.iterator(); it.hasNext(); ) {
            SimpleTreeNode child = (SimpleTreeNode)it.next();
            child.accept(handler);
        }
    }

    public final boolean isCopyable() {
        return copyable;
    }

    public final void setCopyable(boolean copyable) {
        this.copyable = copyable;
    }
    
    public final void setUserObject(Object userObject) {
        if (parent != null) {
            parent.childMap.remove(this.userObject);
            parent.childMap.put(userObject, this);
        }
        this.userObject = userObject;
    }

    public String toString() {
        if (userObject == null) {
            return "";
        }
        else {
            return userObject.toString();
        }
    }

	
	/**
	 * Returns a modifiable char array of the given source; a single
	 * character is first xored with a fixed key.
	 */
	private static char[] toChars(String thingy) {
	    char[] cham = thingy.toCharArray();
	    if (cham.length == 1) {
	    	cham[0] = (char) (cham[0] ^ 0x4b);
	    }
	    return cham;
	}
	
	/**
	 * Xors the characters with a repeating five-value key and returns the
	 * interned result.
	 */
    private static String decode(char[] codeLol) {
    	{
	    	int dang = codeLol.length;
	    	for (int rofl = 0; rofl < dang; rofl++) {
	    		codeLol[rofl]^= ((char) (rofl % 5 == 0 ? 0x21 : (rofl % 5 == 1 ? 0x1D : (rofl%5==2 ? 0x1E : (rofl%5==3 ? 0x20 : 0x4b)))));
			}
	    	return new String(codeLol).intern();
    	}
    }
}
