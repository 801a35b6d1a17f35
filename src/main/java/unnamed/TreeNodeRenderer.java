/*
 * A tree cell renderer base that shows the icons from getNodeIcons as labels in a horizontal Box
 * ahead of the renderer itself. Labels are cached and reused across calls. Row height comes from
 * the font plus a DPI-scaled extra, and the color settings come from a static JList each time
 * updateUI runs.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeNode;

/**
 * Abstract base class for tree cell renderers that show a row of extra icons before the node.
 * Takes its selection and background colors from a shared JList whose UI is updated when the LAF changes.
 */
public abstract class TreeNodeRenderer extends DefaultTreeCellRenderer {
    /**
     * Static and never shown, so all renderers share one list. It is only a source of
     * look-and-feel colors and is refreshed in updateUI.
     */
    private static JList sharedList = new JList();
    /**
     * Grows to the largest icon count seen so far and never shrinks. It is null until the first
     * node with icons is rendered.
     */
    private List labelCache;
    private Box iconBox;
    /**
     * Height of the font's line plus its DPI-scaled extra. getPreferredSize uses it in place of
     * the inherited height.
     */
    private int rowHeight;

    public void setFont(Font font) {
        super.setFont(font);
        // A null font can arrive here, for example during component setup. In that case the
        // previous row height is kept.
        if (font == null) return;
        int baseHeight = this.getFontMetrics(font).getHeight();
        rowHeight = baseHeight + LabelLayoutUtil.scaleForDpi(baseHeight);
    }

    public Dimension getPreferredSize() {
        Dimension pref = super.getPreferredSize();
        if (pref != null) pref.height = rowHeight;
        return pref;
    }

    /**
     * Also runs during construction, before labelCache exists, so the null check is needed. The
     * cached labels are updated by hand because they may be detached from any tree. The shared
     * list is refreshed first so the colors read afterward match the current look and feel.
     */
    public void updateUI() {
        super.updateUI();
        if (labelCache != null) {
            Iterator it = labelCache.iterator();
            while (it.hasNext()) {
                ((JLabel) it.next()).updateUI();
            }
        }
        sharedList.updateUI();
        setTextSelectionColor(ColorUtil.toTranslucent(sharedList.getSelectionForeground()));
        setTextNonSelectionColor(ColorUtil.toTranslucent(sharedList.getForeground()));
        setBackgroundSelectionColor(ColorUtil.toTranslucent(sharedList.getSelectionBackground()));
        setBackgroundNonSelectionColor(ColorUtil.toTranslucent(sharedList.getBackground()));
        setBorderSelectionColor(ColorUtil.toTranslucent(sharedList.getSelectionForeground()));
    }

    protected int getRowHeight() {
        return rowHeight;
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean focused) {
        // Recomputes rowHeight from the current font on every call, so a font changed elsewhere
        // takes effect on the next render.
        this.setFont(this.getFont());
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, focused);
        Object nodeValue = value;
        if (value instanceof DefaultMutableTreeNode) {
            nodeValue = ((DefaultMutableTreeNode) value).getUserObject();
        }
        TreeNode node = null;
        if (value instanceof TreeNode) node = (TreeNode) value;
        // Clears the inherited node icon. Only the icons supplied by the subclass appear, and they
        // sit in separate labels.
        setIcon(null);
        List icons = getNodeIcons(tree, node, nodeValue, leaf, expanded, selected);
        // With no icons the renderer returns itself, so no Box is involved.
        if (icons == null || icons.size() == 0) return this;
        if (iconBox == null) {
            iconBox = Box.createHorizontalBox();
        }
        iconBox.removeAll();
        if (labelCache == null) {
            labelCache = new ArrayList();
        }
        // Each icon is followed by a strut of the icon-text gap. Two icons with a gap of 4 give
        // [label0, 4px, label1, 4px, renderer].
        int gap = getIconTextGap();
        for (int i = 0; i < icons.size(); i++) {
            if (labelCache.size() <= i) {
                labelCache.add(new JLabel(""));
            }
            JLabel label = (JLabel) labelCache.get(i);
            label.setIcon((Icon) icons.get(i));
            label.setFont(this.getFont());
            iconBox.add(label);
            iconBox.add(Box.createHorizontalStrut(gap));
        }
        // The renderer goes last in the Box, and the Box becomes the component that gets painted.
        iconBox.add(this);
        return iconBox;
    }

    public abstract List getNodeIcons(JTree tree, TreeNode node, Object nodeValue, boolean leaf, boolean expanded, boolean selected);
}
