package unnamed;

import javax.swing.JPanel;

import solsavo.viewer.jgrdi.Scope;

/** The part of a viewer frame's label that shows the scope of its value. */
class ScopeLabelPanel extends JPanel
{
	final OuterFrame frame;
	Scope scope;

	ScopeLabelPanel(OuterFrame frame, Scope scope)
	{
		this.frame = frame;
		this.scope = scope;
	}
}
