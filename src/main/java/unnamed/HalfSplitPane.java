/*
 * Split pane that puts its divider at half the available space each time the UI is updated, but
 * only when both sides hold a component.
 */
package unnamed;

import javax.swing.JSplitPane;

class HalfSplitPane extends JSplitPane
{

	private HalfSplitPane() {
		super();
	}

	@Override
	public void updateUI()
	{
		super.updateUI();
		if (this.rightComponent != null && this.leftComponent != null)
		{
			this.setDividerLocation(0.5D);
		}
	}

	/* synthetic */ HalfSplitPane(EmptyMarker access)
	{
		this();
	}

}
