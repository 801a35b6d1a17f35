/*
 * Renders thread tree rows: each row's node is unwrapped to a ThreadTreeItem and shown by its
 * toString text, with an icon that tells single threads from groups.
 */
package unnamed;

import java.awt.Color;

import solsavo.JgrTreeCellRenderer;

class ThreadTreeCellRenderer extends JgrTreeCellRenderer {
    /**
     * Sets up component when its member data has been updated.
     */
    @Override
    public void setupComponent(Object value, boolean selected, boolean expanded, boolean leaf) {
        ThreadTreeItem node = null;
        if (value != null) {
            // Assumes every non-null value is a SimpleTreeNode whose user object is a
            // ThreadTreeItem; any other type makes the cast throw.
            SimpleTreeNode treeNode = (SimpleTreeNode)value;
            value = treeNode.getUserObject();
            node = (ThreadTreeItem)value;
        }
        if (node == null) {
            setText("");
        } else {
            setText(node.toString());
            if (node instanceof PresentableItem) {
                PresentableItem model = (PresentableItem)node;
                // The icon is 2 pixels shorter than the cell, so a 20-pixel cell gets an 18-pixel
                // icon; green means isPresent returned true and red means false, while
                // non-PresentableItem nodes get a blue group icon.
                setIcon(IconFactory.ofKindColored(IconKind.THREAD, getPreferredCellHeight() - 2, model.isPresent() ? Color.green : Color.red));
            } else {
                setIcon(IconFactory.ofKindColored(IconKind.THREAD_GROUP, getPreferredCellHeight() - 2, Color.blue));
            }
        }
    }

    /**
     * Creates a new instance of this class.
     */
    ThreadTreeCellRenderer() {
    }
}
