/*
 * Adapts an AWT frame to the panel model. It maps the frame's extended state to and from ItemData
 * values and reports which states the toolkit supports. It supplies an icon either from the one
 * loaded from the URI or by scaling the frame's own icon image. The title kept here is set through
 * setName and is separate from the frame's title, which is returned as the description.
 */
package unnamed;

import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.net.URI;
import java.util.EnumSet;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class FrameWindow implements PanelModel
{
	private Frame frame;
	private String title;
	private URI iconUri;
	private SizedImageIcon svgIcon;
	/**
	 * Set by setIndex and returned by getCount; it starts at -1 until set.
	 */
	private int iconSize = -1;
	
	public FrameWindow(Frame frame, String title, URI iconUri)
	{
		this.frame = frame;
		this.title = title;
		this.iconUri = iconUri;
	}

	public void setCurrent(ItemData state)
	{
		if (state == ItemData.NORMAL)
		{
			frame.setExtendedState(Frame.NORMAL);
		}
		else if (state == ItemData.MAXIMIZED)
		{
			frame.setExtendedState(Frame.MAXIMIZED_BOTH);
		}
		else if (state == ItemData.ICONIFIED)
		{
			// setState adds only the iconified bit, so a maximized frame keeps its maximized bits
			// while minimized.
			frame.setState(Frame.ICONIFIED);
		}
	}

	public ItemData getCurrent()
	{
		int state = frame.getExtendedState();
		
		// Iconified is tested first because a minimized frame can still carry maximized bits; both
		// maximize bits must be set to count as maximized.
		if ((state & Frame.ICONIFIED) != 0)
		{
			return ItemData.ICONIFIED;
		}
		else if ((state & Frame.MAXIMIZED_BOTH) == Frame.MAXIMIZED_BOTH)
		{
			return ItemData.MAXIMIZED;
		}
		else
		{
			return ItemData.NORMAL;
		}
	}

	public EnumSet getFlags()
	{
		// NORMAL is always offered; the other two states are offered only when the toolkit
		// supports them.
		EnumSet flags = EnumSet.of(ItemData.NORMAL);
		
		Toolkit tk = Toolkit.getDefaultToolkit();
		
		if (tk.isFrameStateSupported(Frame.ICONIFIED))
		{
			flags.add(ItemData.ICONIFIED);
		}
		
		if (tk.isFrameStateSupported(Frame.MAXIMIZED_BOTH))
		{
			flags.add(ItemData.MAXIMIZED);
		}
		
		return flags;
	}

	public Icon getIconAt(int index, int size, Icon iconIn)
	{
		if (iconUri != null)
		{
			// The icon is loaded on first use and reused; later calls only change its size.
			if (svgIcon == null)
			{
				svgIcon = SizedImageIcon.fromUri(iconUri);
			}
			
			svgIcon.setIconSize(size);
			return svgIcon;
		}
		
		Image img = frame.getIconImage();
		
		if (img == null)
		{
			return null;
		}
		
		int width = img.getWidth(null);
		int height = img.getHeight(null);
		int newHeight = size;
		
		// Height snaps to the largest whole multiple of the image height not above size, e.g. size
		// 40 and height 16 give scale 2 and height 32; a taller image gives scale 0 and keeps
		// size.
		if (height >= 1)
		{
			int scale = size / height;
			
			if (scale > 0)
			{
				newHeight = scale * height;
			}
		}
		
		int newWidth;
		
		if (width >= 1 && height >= 1)
		{
			// Width keeps the aspect ratio, e.g. a 24x16 image at height 32 becomes 48 wide.
			newWidth = (width * newHeight) / height;
		}
		else
		{
			// Unknown image size: treat it as square
			width = height = 1;
			newWidth = newHeight;
		}
		
		return new ImageIcon(img.getScaledInstance(newWidth, newHeight, Image.SCALE_SMOOTH));
	}

	public String getTitle()
	{
		return title;
	}

	public String getDescription()
	{
		return frame.getTitle();
	}

	public void close()
	{
		frame.setVisible(false);
	}

	public void refresh()
	{
		// Clears only the iconified bit, so a maximized frame comes back maximized before being
		// raised.
		frame.setState(Frame.NORMAL);
		frame.toFront();
	}

	public boolean isActive()
	{
		return false;
	}

	public int getCount()
	{
		return iconSize;
	}
	
	public void setIndex(int newCount)
	{
		iconSize = newCount;
	}

	public void reset()
	{
	}
	
	public void setName(String newName)
	{
		title = newName;
	}
}
