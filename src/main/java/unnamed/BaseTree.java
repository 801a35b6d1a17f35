package unnamed;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTree;
import javax.swing.text.Position;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/** 
 * The base for solsaVo trees.
 * This shows the row text as a tool tip when it is not fully visible,
 * matches prefixes case insensitively, and scrolls to paths vertically only.
 */
public class BaseTree extends JTree {

    /** supplies the list background of the current look and feel */
    private static JList sizingList = new JList();
    
    public BaseTree(TreeNode root) {
        super(root);
        setToolTipText("");  // so getToolTipText() is called
    }

    public BaseTree(TreeModel model) {
        super(model);
        setToolTipText("");  // so getToolTipText() is called
    }

    public BaseTree() {
        setToolTipText("");  // so getToolTipText() is called
    }

    /**
     * Provide a tool tip when the object text representation is truncated
     * in the display, or part of it is not visible.  This uses a renderer
     * in order to provide exact text and positioning.
     */
    public String getToolTipText(MouseEvent mouseEvent) {

        int mouseTop = mouseEvent.getPoint().y;
        int mouseBottom = mouseEvent.getPoint().y;
        TreePath path = getClosestPathForLocation(mouseEvent.getPoint().x, mouseTop);

        if (path == null) {
            return null;
        }

        int row = getRowForPath(path);

        if (row < 0) {
            return null;
        }

        Rectangle b = getRowBounds(row);

        // if vertical outside row bounds, deactivate
        if (mouseTop < b.y || mouseBottom > b.y + b.height) {
            return null;
        }

        TreeNode node = (TreeNode) (path.getLastPathComponent());
        Component renderer =
            this.getCellRenderer().
            getTreeCellRendererComponent(this,
                                         node,
                                         this.isRowSelected(row),
                                         this.isExpanded(row),
                                         node.isLeaf(),
                                         row,
                                         false);                   // don't have focus indicator

        int leftIndent = 0;

        // drill down to the last label
        if (renderer instanceof Box) {
            Box box = (Box)renderer;
            int compCount = box.getComponentCount();

            if (compCount < 1) {
                return null;
            }

            renderer = box.getComponent(compCount - 1);

            leftIndent += renderer.getX();
        }

        if (!(renderer instanceof JLabel)) {
            return null;
        }

        JLabel label = (JLabel) renderer;
        Font font = label.getFont();

        if (font == null) {
            return null;
        }

        FontMetrics fm = label.getFontMetrics(font);
        int charWidth = fm.charWidth('i');
        int textLeft = leftIndent + charWidth / 4;
        Icon icon = label.getIcon();
        if (icon != null) {
            textLeft += icon.getIconWidth() + label.getIconTextGap();
        }

        Rectangle visibleRect = getVisibleRect();
        b.y += (fm.getHeight() / 6);
        b.x += textLeft;
        b.width -= textLeft;
        b.width -= charWidth / 4;
        b.height -= fm.getHeight() / 6 * 2;

        return b.width > 0 && !visibleRect.contains(b) ? label.getText() : null;
    }

    /**
     * Adjust the text comparison operation to be case insensitive so more forgiving
     * types find elements.
     */
    public TreePath getNextMatch(String prefix, int startingRow, Position.Bias bias) {
        int max = getRowCount();
        if (max == 0) {
            return null;
        }
        if (prefix == null) {
            throw new IllegalArgumentException();
        }
        if (startingRow < 0 || startingRow >= max) {
            throw new IllegalArgumentException();
        }
        prefix = prefix.toUpperCase();
        int increment = (bias == Position.Bias.Forward) ? 1 : -1;
        int row = startingRow;
        int startRow = startingRow;
        do {
            TreePath path = getPathForRow(row);
            String text = convertValueToText(path.getLastPathComponent(),
                                             isRowSelected(row),
                                             isExpanded(row), true, row, false);
            if (text != null && text.toUpperCase().startsWith(prefix)) {
                return path;
            }
            row = (row + increment + max) % max;
        } while (row != startRow);
        return null;
    }

    /**
     * Scrolls the path into view without scrolling horizontally.
     */
    public void scrollPathToVisible(TreePath path) {
        if (path == null) {
            return;
        }
        makeVisible(path);
        Rectangle bounds = getPathBounds(path);
        if (bounds != null) {
            // never scroll horizontally
            bounds.width = 1;
            scrollRectToVisible(bounds);
        }
    }

    public void updateUI() {
        super.updateUI();
        sizingList.updateUI();
        this.setBackground(ColorUtil.
                           toTranslucent(sizingList.getBackground()));
    }
}
