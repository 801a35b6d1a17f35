/*
 * Panel that stacks one tree per item of an EditorTarget, lays them out top to bottom itself, and
 * paints a separator strip of gap pixels below each tree. The trees are kept in nodes under each
 * item's resolve(null, null) name, so addNodes, expandNodes and removeNodes find the same tree for
 * an item. A hidden treeView supplies the background and follows look-and-feel changes.
 * handleClick shows a popup menu for the first tree it finds with a selection.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.TreeSelectionListener;

/**
 * A panel that stacks one {@link NoAutoScrollTree} per item vertically,
 * with separator lines between them.
 */
public class TreeEditorHelper extends JPanel {

    /**
     * Separator thickness and vertical spacing, set in updateUI as max(1, (fontSize + 10) / 20): a
     * 12-point font gives 1 and a 30-point font gives 2.
     */
    private int gap;

    /**
     * Never added as a child; it only supplies the background color and has its UI refreshed with
     * this panel.
     */
    private NoAutoScrollTree treeView = new NoAutoScrollTree(true, false);

    private TreeSource model;

    // item key to tree mapping
    Map nodes = new HashMap();

    /**
     * One listener shared by every tree that addNodes creates.
     */
    private transient TreeSelectionListener selectionListener = new TreeSelectionSync(this);

    public TreeEditorHelper() {
        super();

        addMouseListener(new LayoutAdapter(this));
    }

    /**
     * Trees are visited in HashMap order, so when several have a selection the one chosen is not
     * fixed; with no selection, null is passed to the popup.
     */
    final void handleClick(int x, int y) {
        NoAutoScrollTree lastTree = null;
        for (final Iterator it = nodes.values().iterator(); it.hasNext();) {
            final NoAutoScrollTree next = (NoAutoScrollTree) it.next();
            if (next.getSelectionCount() > 0) {
                lastTree = next;
                break;
            }
        }
        DataSource.showPopupMenu(
                lastTree, model, this, x, y);

    }

    // has many subcomponents, needs layout
    public void doLayout() {
        // The bottom edge of the last child is read before and after laying out, so a moved bottom
        // separator can be repainted.
        Component[] comps = getComponents();
        int preEnd = 0;
        if (comps.length > 0) {
            Component prev = comps[comps.length-1];
            preEnd = prev.getY() + prev.getHeight();
        }
        final Insets insets = getInsets();
        int w = getWidth() - insets.left - insets.right;
        int y = insets.top;

        // set successive sizes and locations
        for (int i = 0; i < comps.length; ++i) {
            final JComponent comp = (JComponent) comps[i];
            // determine size
            final Dimension pref = comp.getPreferredSize();
            // Each child gets its own preferred size, not the panel width; y advances by that
            // height plus gap, leaving room for the separator.
            comp.setSize(pref);
            comp.setLocation(insets.left, y);
            y += pref.height + gap;
        }
        int postEnd = 0;
        if (comps.length > 0) {
            Component post = comps[comps.length-1];
            postEnd = post.getY() + post.getHeight();
        }
        // When the bottom moved, a gap-high strip at the lower of the two bottom edges is
        // repainted, so the separator is drawn at its new place.
        if (preEnd != postEnd) {
            this.repaint(0, Math.max(preEnd, postEnd), w, gap);
        }
    }

    // draw lines between subcomponents
    protected void paintComponent(final Graphics g) {
        super.paintComponent(g);

        final Color background = getBackground();
        final Color lineColor =
            ColorUtil.blendColors(background, background, Color.black, Color.white);
        g.setColor(lineColor);

        final Insets insets = getInsets();
        final int w = getWidth() - insets.left - insets.right;

        final Component[] comps = getComponents();
        for (int i = 0; i < comps.length; ++i) {
            final JComponent comp = (JComponent) comps[i];
            // The strip starts right under each child, including the last one.
            final int compS = comp.getLocation().y + comp.getSize().height;
            g.fillRect(insets.left, compS, w, gap);
        }
    }

    public Dimension getMinimumSize() {
        // Returning the preferred size keeps layouts from shrinking the panel below its stacked
        // trees.
        return getPreferredSize();
    }

    // need custom presized, since it has many subcomponent trees
    public Dimension getPreferredSize() {
        Component[] comps = getComponents();
        if (comps.length == 0) {
            return new Dimension(0, 0);
        }

        // Width is that of the widest child; height adds each child's height plus one gap. Trees
        // of 100x40 and 80x60 with gap 1 and no insets give 100x102.
        int maxWidth = 0;
        int totalHeight = 0;
        for (int i = 0; i < comps.length; ++i) {
            Dimension pref = ((JComponent) comps[i]).getPreferredSize();
            if (pref.width > maxWidth) {
                maxWidth = pref.width;
            }
            totalHeight += pref.height + gap;
        }

        Insets insets = getInsets();
        return new Dimension(maxWidth + insets.left + insets.right,
            totalHeight + insets.top + insets.bottom);
    }

    // use the tree's background
    public Color getBackground() {
        // getBackground can be called during JPanel construction, before treeView is assigned, so
        // it falls back to the panel's own background.
        if (treeView == null) {
            return super.getBackground();
        }
        return treeView.getBackground();
    }

    public void updateUI() {
        // both sub and parent
        super.updateUI();
        if (treeView != null) {
            treeView.updateUI();
        }

        // line gap scales with font size
        gap = Math.max(1, (getFont().getSize() + 10) / 20);
    }

    public void setModel(final TreeSource model) {
        // Each non-null model gets a new EditorOwner trace; a null model is stored without
        // registering anything.
        this.model = model;
        if (this.model != null) {
            model.addTrace(new EditorOwner(this));
        }
    }

    void addNodes(final EditorTarget editor) {
        List names = editor.getItems();

        NoAutoScrollTree lastTree = null;
        for (final Iterator it = names.iterator(); it.hasNext();) {
            final ConfigSource next = (ConfigSource) it.next();
            // The resolved name is the key used later by expandNodes and removeNodes to find this
            // tree.
            final String nodeName = next.resolve(null, null);

            final NoAutoScrollTree tree = new NoAutoScrollTree(true, false);
            tree.setSource(model);
            tree.setRoot(new ItemNode(next, null, true, false));
            tree.expand();
            tree.addTreeSelectionListener(selectionListener);
            nodes.put(nodeName, tree);
            add(tree);
            lastTree = tree;
        }

        if (lastTree != null) {
            // Validating first gives the new tree real bounds before they are read for scrolling.
            validate();
            final Rectangle bds = lastTree.getBounds();
            // just start at left edge of content tree
            bds.width = 10;
            scrollRectToVisible(bds);

            repaint();
            ComponentUtils.bringToFront(this);
        }
    }

    final void expandNodes(EditorTarget editor) {
        List names = editor.getItems();
        for (Iterator it = names.iterator(); it.hasNext();) {
            final ConfigSource next = (ConfigSource) it.next();
            final String nodeName = next.resolve(null, null);
            // Looks up each tree under the same resolved name that addNodes stored it under.
            final NoAutoScrollTree tree = (NoAutoScrollTree) nodes.get(nodeName);
            tree.expand();
        }
    }

    final void removeNodes(final EditorTarget editor) {
        final List names = editor.getItems();
        for (Iterator it = names.iterator(); it.hasNext();) {
            final ConfigSource next = (ConfigSource) it.next();
            final String nodeName = next.resolve(null, null);
            final NoAutoScrollTree tree = (NoAutoScrollTree) nodes.remove(nodeName);
            // Names with no tree in the map are skipped.
            if (tree != null) {
                remove(tree);
            }
        }
        // The panel is validated and repainted only when the editor listed at least one item.
        if (names.size() > 0) {
            validate();
            repaint();
        }
    }

    /**
     * Static entry point that delegates to the instance addNodes.
     */
    static void addNodes(TreeEditorHelper helper, EditorTarget editor) {
        helper.addNodes(editor);
    }

}
