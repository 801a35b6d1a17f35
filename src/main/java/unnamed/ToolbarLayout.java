/*
 * Hands the toolbar's sizing and placement to a BoxLayout that runs along its orientation and is
 * replaced when the orientation property changes. Size queries are measured with the menu button
 * hidden so it never counts. layoutContainer shows the button only when the minimum size exceeds
 * the current size, lets the BoxLayout place everything, then pins the button to one edge and
 * moves the children it overlaps outside the bar. rebuildOverflowMenu then finds those off-bar
 * children and mirrors them as popup items, so it reads current positions only after a layout
 * pass.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.plaf.UIResource;

// toolbar layout that moves the components which don't fit into an overflow
// menu rather than wrapping rows
class ToolbarLayout implements LayoutManager2, PropertyChangeListener, UIResource {
	/**
	 * A BoxLayout on the toolbar itself; updateDelegate replaces it.
	 */
	private LayoutManager delegate;
	/**
	 * Set by updateDelegate, which the constructor calls; it guards the casts to LayoutManager2.
	 */
	private boolean delegateActive;
	final AppToolBar appToolBar;
	/**
	 * Name of the property whose change swaps the delegate; its new value must be an Integer
	 * orientation.
	 */
	private static String propertyKey = charsToString(stringToChars(""));

	public ToolbarLayout(final AppToolBar v, int orientation) {
		appToolBar = v;
		updateDelegate(orientation);
	}

	/**
	 * Nothing to record: the BoxLayout reads the container's current children on every call.
	 */
	public void addLayoutComponent(String name, Component comp) {
	}

	public void addLayoutComponent(Component comp, Object constraints) {
	}

	public void removeLayoutComponent(Component comp) {
	}

	/**
	 * The button's enabled state is read as "shown"; it is hidden only for the delegate's
	 * measurement and restored afterwards, so the size covers only the other children.
	 */
	public Dimension preferredLayoutSize(Container parent) {
		boolean en = appToolBar.menuButton.isEnabled();
		if (en)
			SwingUtil.setVisibleAndEnabled(appToolBar.menuButton, false);
		Dimension v = delegate.preferredLayoutSize(parent);
		if (en)
			SwingUtil.setVisibleAndEnabled(appToolBar.menuButton, true);
		return v;
	}

	/**
	 * layoutContainer relies on this size excluding the button when it decides whether the button
	 * is needed.
	 */
	public Dimension minimumLayoutSize(Container parent) {
		boolean en = appToolBar.menuButton.isEnabled();
		if (en)
			SwingUtil.setVisibleAndEnabled(appToolBar.menuButton, false);
		Dimension v = delegate.minimumLayoutSize(parent);
		if (en)
			SwingUtil.setVisibleAndEnabled(appToolBar.menuButton, true);
		return v;
	}

	public Dimension maximumLayoutSize(Container target) {
		if (delegateActive)
			return ((LayoutManager2) delegate).maximumLayoutSize(target);
		return new Dimension(32767, 32767);
	}

	public void layoutContainer(Container parent) {
		// show the menu button only when the contents don't fit, and move the
		// children it would overlap out of view
		Dimension min = minimumLayoutSize(parent);
		Dimension mine = parent.getSize();
		// Gap in pixels kept between the menu button and the children that stay on the bar.
		int space = Math.max(1, 4);
		boolean horiz = appToolBar.getOrientation() == JToolBar.HORIZONTAL;
		boolean toolBarOrient = appToolBar.getComponentOrientation().isHorizontal();
		boolean isHoriz = horiz == toolBarOrient;
		// isLeftToRight is true only for a horizontal bar whose component orientation is
		// right-to-left; then the button sits at the left inset, otherwise at the right or bottom.
		boolean isLeftToRight = isHoriz && !appToolBar.getComponentOrientation().isLeftToRight();
		// For example, a minimum width of 300 on a bar 250 wide shows the button; at 300 or wider
		// it is hidden.
		SwingUtil.setVisibleAndEnabled(appToolBar.menuButton, isHoriz ? min.width > mine.width : min.height > mine.height);

		// The delegate places every child, the now-shown button included; the button is moved
		// afterwards.
		delegate.layoutContainer(parent);

		if (appToolBar.menuButton.isEnabled()) {
			Dimension d = appToolBar.menuButton.getSize();
			Rectangle r = appToolBar.menuButton.getBounds();
			// Inset of the edge the button is pinned to: left, right or bottom.
			int offset = isHoriz ? isLeftToRight ? parent.getInsets().left : parent.getInsets().right
					: parent.getInsets().bottom;
			if (isHoriz) {
				if (isLeftToRight)
					r.x = offset;
				else
					r.x = mine.width - d.width - offset;
			} else
				r.y = mine.height - d.height - offset;
			appToolBar.menuButton.setBounds(r);
			Component[] children = appToolBar.getComponents();
			for (int p = 0; p < children.length; p++) {
				Component child = children[p];
				if (child == appToolBar.menuButton)
					continue;
				Rectangle childBounds = child.getBounds();
				// A child is moved when it comes within the 4-pixel gap of the button: with the
				// button at x=220, a child at x=200 of width 20 reaches 224 and is moved.
				if (isHoriz && !isLeftToRight && childBounds.x + childBounds.width + space > r.x
						|| (isHoriz && isLeftToRight && childBounds.x < r.x + r.width + space)
						|| !isHoriz && childBounds.y + childBounds.height + space > r.y) {
					// Moved one pixel past the bar's edge, out of view, which is where
					// rebuildOverflowMenu looks for it.
					if (isHoriz) {
						if (isLeftToRight)
							childBounds.x = -childBounds.width - 1;
						else
							childBounds.x = mine.width + 1;
					} else
						childBounds.y = mine.height + 1;
					child.setBounds(childBounds);
				}
			}
		}
	}

	/**
	 * The popup is cleared and refilled on each call, and created only when some child lies
	 * outside the bar. Items copy their button's state at this moment, so later changes to a
	 * button show only after another rebuild.
	 */
	public void rebuildOverflowMenu() {
		if (appToolBar.popupMenu != null)
			appToolBar.popupMenu.removeAll();
		boolean horiz = appToolBar.getOrientation() == JToolBar.HORIZONTAL;
		boolean toolBarOrient = appToolBar.getComponentOrientation().isHorizontal();
		boolean isHoriz = horiz == toolBarOrient;
		boolean isLeftToRight = isHoriz && !appToolBar.getComponentOrientation().isLeftToRight();

		Component[] children = appToolBar.getComponents();
		Rectangle myRect = appToolBar.getBounds();
		for (int p = 0; p < children.length; p++) {
			Component child = children[p];
			if (child == appToolBar.menuButton)
				continue;
			Rectangle childBounds = child.getBounds();
			// These tests mirror where layoutContainer moved children; anything still on the bar
			// is skipped.
			if ((isHoriz && !isLeftToRight && childBounds.x < myRect.width)
					|| (isHoriz && isLeftToRight && childBounds.x > 0) || (!isHoriz && childBounds.y < myRect.height))
				continue;
			if (appToolBar.popupMenu == null)
				appToolBar.popupMenu = new JPopupMenu();
			JMenuItem menuItem = null;
			// A hidden child gets no item.
			if (!child.isVisible()) {
			} else if (child instanceof JToggleButton) {
				JToggleButton b = (JToggleButton) child;
				menuItem = new JCheckBoxMenuItem();
				menuItem.setSelected(b.isSelected());
				menuItem.setEnabled(b.isEnabled());
				menuItem.setIcon(b.getIcon());
				menuItem.setText(b.getText());
				menuItem.setActionCommand(b.getActionCommand());
				menuItem.setToolTipText(b.getToolTipText());
				menuItem.addActionListener(new ToggleClickListener(this, b));
			} else if (child instanceof JButton) {
				JButton b = (JButton) child;
				menuItem = new JMenuItem();
				menuItem.setEnabled(b.isEnabled());
				menuItem.setIcon(b.getIcon());
				menuItem.setText(b.getText());
				menuItem.setActionCommand(b.getActionCommand());
				menuItem.setToolTipText(b.getToolTipText());
				menuItem.addActionListener(new ButtonClickListener(this, b));
			} else if (child instanceof JSeparator && appToolBar.popupMenu.getComponentCount() > 0
					&& p != children.length - 2)
				appToolBar.popupMenu.addSeparator();
			else if (child instanceof MenuElementSource) {
				MenuElementSource ms = (MenuElementSource) child;
				appToolBar.popupMenu.add((JComponent) ms.getMenuElement());
			}
			if (menuItem != null)
				appToolBar.popupMenu.add(menuItem);
		}
		if (appToolBar.popupMenu != null)
			appToolBar.popupMenu.validate();
	}

	public float getLayoutAlignmentX(Container target) {
		if (delegateActive)
			return ((LayoutManager2) delegate).getLayoutAlignmentX(target);
		return 0.5f;
	}

	public float getLayoutAlignmentY(Container target) {
		if (delegateActive)
			return ((LayoutManager2) delegate).getLayoutAlignmentY(target);
		return 0.5f;
	}

	public void invalidateLayout(Container target) {
		if (delegateActive)
			((LayoutManager2) delegate).invalidateLayout(target);
	}

	/**
	 * The menu icon is chosen from the toolbar's own orientation, not from the event's new value.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals(propertyKey)) {
			updateDelegate(((Integer) evt.getNewValue()).intValue());
			appToolBar.menuButton.setIcon(appToolBar.getOrientation() == JToolBar.HORIZONTAL ? appToolBar.horizontalIcon
					: appToolBar.verticalIcon);
		}
	}

	/**
	 * VERTICAL gives a page-axis box; any other value gives a line axis.
	 */
	private void updateDelegate(int orientation) {
		if (orientation == JToolBar.VERTICAL)
			delegate = new BoxLayout(appToolBar, BoxLayout.PAGE_AXIS);
		else
			delegate = new BoxLayout(appToolBar, BoxLayout.LINE_AXIS);
		delegateActive = true;
	}

	private static char[] stringToChars(final String str) {
		char[] chars = str.toCharArray();
		// convert the string so that it's not visible in binary form
		if (chars.length == 1)
			chars[0] = (char) (chars[0] ^ 'e');
		return chars;
	}

	private static String charsToString(final char[] chars) {
		int p = 0;
		for (int len = chars.length; p < len; p++)
			chars[p] = (char) (chars[p] ^ "Op^:e".charAt(p % 5));
		return new String(chars).intern();
	}
}
