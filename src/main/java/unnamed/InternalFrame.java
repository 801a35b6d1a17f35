package unnamed;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JInternalFrame;

/**
 * The frame of a docked window inside the main window's desktop.
 */
class InternalFrame extends JInternalFrame
{
	final ManagedWindow owner;

	/** Set while the frame is iconified by its window. */
	boolean iconified1;

	InternalFrame(ManagedWindow owner, String title, boolean resizable, boolean closable,
		boolean maximizable, boolean iconifiable)
	{
		super(title, resizable, closable, maximizable, iconifiable);
		this.owner = owner;
		setFocusTraversalPolicy(owner.focusPolicy);
	}

	Dimension getNormalSize()
	{
		return getNormalBounds().getSize();
	}

	Point getNormalLocation()
	{
		return getNormalBounds().getLocation();
	}

	void setNormalSize(Dimension size)
	{
		setNormalSize(size.width, size.height);
	}

	void setNormalSize(int width, int height)
	{
		Rectangle bounds = getNormalBounds();
		setNormalBounds(new Rectangle(bounds.x, bounds.y, width, height));
	}
}
