package unnamed;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/** The name label of a viewer frame, placed on the desktop beside the frame (OuterFrame.onLayout). */
class LabelLayoutPanel extends JPanel
{
	final OuterFrame frame;

	LabelLayoutPanel(OuterFrame frame)
	{
		super(new BorderLayout());
		this.frame = frame;
	}
}
