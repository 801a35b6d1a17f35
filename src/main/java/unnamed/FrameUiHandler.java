package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

/**
 * FrameUi's listener: lays the frame out (title pane above the root pane), shows the title pane while the frame is
 * selected, keeps a maximized frame as large as its desktop and passes the title button's action to the frame.
 */
class FrameUiHandler extends InternalFrameAdapter
		implements ComponentListener, InternalFrameListener, LayoutManager, PropertyChangeListener, WindowFocusListener
{
	final FrameUi ui;

	FrameUiHandler(FrameUi ui)
	{
		this.ui = ui;
	}

	/** The title pane's button (ForwardingActionListener). */
	void handle(ActionEvent e)
	{
		ui.frame.onAction(e);
	}

	// LayoutManager

	public void addLayoutComponent(String name, Component c)
	{
	}

	public void removeLayoutComponent(Component c)
	{
	}

	public Dimension preferredLayoutSize(Container c)
	{
		Dimension d = ui.frame.getRootPane().getPreferredSize();
		addPanes(d, ui.getNorthPane() == null || !ui.getNorthPane().isVisible() ? null : ui.getNorthPane().getPreferredSize());
		return d;
	}

	public Dimension minimumLayoutSize(Container c)
	{
		Dimension d = ui.frame.getRootPane().getMinimumSize();
		addPanes(d, ui.getNorthPane() == null || !ui.getNorthPane().isVisible() ? null : ui.getNorthPane().getMinimumSize());
		return d;
	}

	private void addPanes(Dimension d, Dimension north)
	{
		Insets i = ui.frame.getInsets();
		if (north != null)
		{
			d.width = Math.max(d.width, north.width);
			d.height += north.height;
		}
		d.width += i.left + i.right;
		d.height += i.top + i.bottom;
	}

	public void layoutContainer(Container c)
	{
		Insets i = ui.frame.getInsets();
		int x = i.left;
		int y = i.top;
		int w = ui.frame.getWidth() - i.left - i.right;
		int h = ui.frame.getHeight() - i.top - i.bottom;
		JComponent north = ui.getNorthPane();
		if (north != null && north.isVisible())
		{
			int nh = north.getPreferredSize().height;
			north.setBounds(x, y, w, nh);
			y += nh;
			h -= nh;
		}
		if (ui.frame.getRootPane() != null)
			ui.frame.getRootPane().setBounds(x, y, w, h);
	}

	// PropertyChangeListener

	public void propertyChange(PropertyChangeEvent e)
	{
		String name = e.getPropertyName();
		if (JInternalFrame.IS_SELECTED_PROPERTY.equals(name))
		{
			if (ui.getNorthPane() != null)
				ui.getNorthPane().setVisible(ui.frame.isSelected());
			ui.frame.revalidate();
		}
		else if ("ancestor".equals(name) && ui.frame.getParent() != null && !ui.componentListenerAdded)
		{
			ui.frame.getParent().addComponentListener(this);
			ui.componentListenerAdded = true;
			ui.parentBounds = ui.frame.getParent().getBounds();
		}
	}

	// ComponentListener, on the desktop

	public void componentResized(ComponentEvent e)
	{
		Container parent = ui.frame.getParent();
		if (parent == null)
			return;
		if (ui.frame.isMaximum())
			ui.frame.setBounds(0, 0, parent.getWidth(), parent.getHeight());
		ui.parentBounds = parent.getBounds();
	}

	public void componentMoved(ComponentEvent e)
	{
	}

	public void componentShown(ComponentEvent e)
	{
	}

	public void componentHidden(ComponentEvent e)
	{
	}

	// InternalFrameListener

	@Override
	public void internalFrameClosed(InternalFrameEvent e)
	{
		if (ui.frame.getParent() != null && ui.componentListenerAdded)
		{
			ui.frame.getParent().removeComponentListener(this);
			ui.componentListenerAdded = false;
		}
	}

	// WindowFocusListener

	public void windowGainedFocus(WindowEvent e)
	{
	}

	public void windowLostFocus(WindowEvent e)
	{
	}
}
