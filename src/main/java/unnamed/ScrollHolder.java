package unnamed;

import java.awt.Component;

import javax.swing.JScrollPane;

/**
 * A scroll pane around one component of a settings panel.
 */
class ScrollHolder extends JScrollPane
{
	ScrollHolder(Component c)
	{
		super(c);
	}
}
