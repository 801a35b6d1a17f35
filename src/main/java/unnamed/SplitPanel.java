package unnamed;

import javax.swing.JPanel;

/** A strip beside a viewer frame's scroll pane; shown only while the frame is active with scroll bars. */
class SplitPanel extends JPanel
{
	void setActive(boolean active)
	{
		setVisible(active);
	}
}
