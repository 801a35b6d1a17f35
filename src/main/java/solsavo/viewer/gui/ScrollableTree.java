/*
 * A DataSource tree that reports its full preferred size as the scroll viewport size and reapplies
 * the TreeViewer's fixed border whenever the look and feel updates.
 */
package solsavo.viewer.gui;

import java.awt.Dimension;

import unnamed.DataSource;

class ScrollableTree extends DataSource
{
    final TreeViewer viewer;
    ScrollableTree(TreeViewer viewer, boolean useAsValueTree, boolean showIcons, boolean simpleTree) {
        super(useAsValueTree, showIcons, simpleTree);
        this.viewer = viewer;
        // Runs again now that viewer is set, so the border is actually applied.
        updateUI();
    }

    public Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }

    public void updateUI() {
        super.updateUI();
        // the super constructor calls this before viewer is set
        if (viewer != null) setBorder(viewer.createFixedBorder());
    }
}
