package unnamed;

import flgl.gui_util.GBLPanel;

import java.awt.Dimension;

class SyncedHeightPanel extends GBLPanel {
	final AppContext app;

	SyncedHeightPanel(AppContext appContext) {
		super();
		app = appContext;
	}

	/**
	 * Return the preferred size of this component, with the height taken from
	 * the preferred height of the application's rb component.
	 */
	@Override
	public Dimension getPreferredSize() {
		Dimension prefSize = super.getPreferredSize();
		prefSize.height = app.rb.getPreferredSize().height;
		return prefSize;
	}

	/**
	 * Return the minimum size of this component, which is the preferred size.
	 */
	@Override
	public Dimension getMinimumSize() {
		return getPreferredSize();
	}
}
