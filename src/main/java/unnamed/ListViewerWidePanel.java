package unnamed;

import flgl.gui_util.GBLPanel;

import java.awt.Dimension;

/**
 * A GBLPanel whose preferred width is 1.5 times the default.
 */
class ListViewerWidePanel extends GBLPanel {
	final ListViewer owner;

	ListViewerWidePanel(ListViewer owner) {
	    this.owner = owner;
	}

	@Override
	public Dimension getPreferredSize() {
	    Dimension size = super.getPreferredSize();
	    size.width = size.width * 3 / 2;
	    return size;
	}
}
