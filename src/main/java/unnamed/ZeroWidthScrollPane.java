package unnamed;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JScrollPane;

/**
 * The member picker's list pane: it asks for no width of its own, so long signatures don't widen
 * the dialog, and keeps its size while the picker resizes itself around the details.
 */
class ZeroWidthScrollPane extends JScrollPane
{
	final MemberPickerDialog picker;

	ZeroWidthScrollPane(MemberPickerDialog picker, Component view)
	{
		super(view);
		this.picker = picker;
	}

	public Dimension getPreferredSize()
	{
		if (picker.updating)
			return getSize();
		Dimension size = super.getPreferredSize();
		size.width = 0;
		return size;
	}
}
