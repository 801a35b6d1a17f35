package solsavo.viewer.gui;

import java.awt.Dimension;

import unnamed.DataSource;

class ScrollableTree extends DataSource
{
    final TreeViewer viewer;
    ScrollableTree(TreeViewer viewer, boolean useAsValueTree, boolean showIcons, boolean simpleTree) {
        super(useAsValueTree, showIcons, simpleTree);
        this.viewer = viewer;
    }

    public Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }

    public void updateUI() {
        super.updateUI();
        setBorder(viewer.createBorder());
    }
}
