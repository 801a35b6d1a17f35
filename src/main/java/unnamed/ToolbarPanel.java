/*
 * A horizontal bar of ToolbarButton children laid out as equal-width tabs, with a drag listener on
 * each child added through add. It has a context menu of sort and view items and a second popup
 * for the open and compact states. The open and pinned flags, together with menu and header
 * visibility, decide whether the bar collapses to its border height. scheduleOpen and
 * scheduleClose arm delayed ActionSource tasks, tracked by the opening and closing flags. setOpen
 * and setCompact keep the menu items in step, and setOpen also notifies registered
 * OpenStateListeners.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.event.MouseInputListener;

public class ToolbarPanel extends JPanel implements Layoutable {
	/**
	 * Shared by all instances and set in the static block; layoutReversed uses reverseOrder in
	 * place of layoutOrder.
	 */
	private static Comparator layoutOrder;
	private static Comparator reverseOrder;
	private transient MouseInputListener dragListener;
	private ActionListener menuActionListener;
	private static final int MIN_HEIGHT = 1;
	/**
	 * Built once in the static block and placed into the toolbar menu by the constructor.
	 */
	static MaskedMenuItem ascendingItem;
	static MaskedMenuItem descendingItem;
	static MaskedMenuItem resetItem;
	static ActionListener sortListener;
	boolean compact;
	private FilterCheckBoxItem openCheckItem;
	boolean open;
	boolean pinned;
	private ActionSource openTimer;
	private ActionSource closeTimer;
	MaskedMenuItem toggleItem;
	PopupMenuWithData toolbar;
	transient MouseListener mouseListener;
	private ActionListener popupActionListener;
	JMenuItem compactMenuItem;
	private JCheckBoxMenuItem openMenuItem;
	JPopupMenu popupMenu;
	boolean opening;
	boolean closing;
	JComponent headerComponent;
	int spacing;
	boolean suppressed;
	/**
	 * Created on the first addListener call; while it is null, no listener is registered.
	 */
	private List listeners;
	private static String[] encodedStrings = {
   unscrambleString(scrambleChars("")),
   unscrambleString(scrambleChars("")),
   unscrambleString(scrambleChars("")),
   unscrambleString(scrambleChars("")),
   unscrambleString(scrambleChars("")),
   unscrambleString(scrambleChars("")),
   unscrambleString(scrambleChars(""))};
	public ToolbarPanel() {
		// JPanel(false) turns off double buffering for this panel.
		super(false);
		this.dragListener = new ToolbarDragHandler(this);
		this.menuActionListener = new PopupMenuActionListener(this);
		this.openCheckItem = new FilterCheckBoxItem(ToolbarPanel.encodedStrings[0], false);
		this.toggleItem = new MaskedMenuItem(ToolbarPanel.encodedStrings[1]);
		// Menu entries in order: a text entry, the three shared sort items, another text entry,
		// the open checkbox and the toggle item.
		this.toolbar = new RevalidatingPopup(this, new Object[] {"", ToolbarPanel.ascendingItem, ToolbarPanel.descendingItem, ToolbarPanel.resetItem, ToolbarPanel.encodedStrings[5], this.openCheckItem, this.toggleItem}, this.menuActionListener);
		this.mouseListener = new ClickHandler(this);
		this.popupActionListener = new Toggler(this);
		// compact and open still hold their default false during construction, so these items
		// start with the not-compact label and unchecked; later setters update them.
		this.compactMenuItem = new MaskedMenuItem(this.compact ? ToolbarPanel.encodedStrings[3] : ToolbarPanel.encodedStrings[4]);
		this.openMenuItem = new FilterCheckBoxItem(ToolbarPanel.encodedStrings[2], this.open);
		this.popupMenu = new RefreshOnHideOptionDialog(this, new JMenuItem[] {this.openMenuItem, this.compactMenuItem}, this.popupActionListener);
		setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		addMouseListener(new ToggleListener(this));
	}
	public Component add(Component child) {
		// Every child added through this method gets the drag listener for both button and motion
		// events.
		child.addMouseListener(this.dragListener);
		child.addMouseMotionListener(this.dragListener);
		return super.add(child);
	}
	public void doLayout() {
		layoutComponents(layoutOrder);
	}
	public void layoutReversed() {
		layoutComponents(reverseOrder);
	}
	private void layoutComponents(Comparator comparator) {
		Component[] comps = getComponents();
		int numComponents = comps.length;
		if (numComponents == 0) {
			return;
		}
		// Sorts a copy returned by getComponents, so the container's child order is unchanged and
		// only positions follow the comparator.
		Arrays.sort(comps, comparator);
		Font f = getFont();
		// Each tab is at least eight times the font size wide; for example, a 12-point font gives
		// 96.
		int minWidth = f.getSize() * 8;
		int prefWidth = 0;
		Component[] copy = comps;
		for (int i = 0; i < copy.length; ++i) {
			Component comp = copy[i];
			Dimension d = comp.getPreferredSize();
			if (d.width > prefWidth) {
				prefWidth = d.width;
			}
		}
		int tabWidth = Math.max(minWidth, prefWidth);
		Insets insets = getInsets();
		int availWidth = getWidth() - insets.left - insets.right;
		int leftover = 0;
		// When the tabs do not fit, they share the width. For example, 100 pixels over 3 tabs
		// gives 33 each with 1 left over. That extra pixel goes to the first tab, so the widths
		// add up to exactly 100.
		if (tabWidth * numComponents > availWidth) {
			tabWidth = availWidth / numComponents;
			leftover = availWidth - tabWidth * numComponents;
		}
		int tabX = insets.left;
		for (int j = 0; j < numComponents; ++j) {
			Component comp = comps[j];
			Dimension d = comp.getPreferredSize();
			d.width = tabWidth;
			if (leftover > 0) {
				++d.width;
				--leftover;
			}
			// A collapsed bar keeps the tab widths but gives every child zero height.
			if (isEffectivelyHidden()) {
				d.height = 0;
			}

			comp.setSize(d);
			// The header component is resized but not moved.
			if (comp != this.headerComponent) {
				comp.setLocation(tabX, insets.top);
			}
			tabX += d.width;
		}
	}
	/**
	 * When open, the offset is just the border insets plus one pixel; when closed, it is the full
	 * preferred height.
	 */
	public int getOffset() {
		if (this.open) {
			Insets insets = getInsets();
			return insets.top + insets.bottom + 1;
		} else {
			return getPreferredSize().height;
		}
	}
	public boolean isAtTop() {
		return this.compact;
	}
	public boolean isContentBelow() {
		return this.open;
	}
	public Component getComponent() {
		return this;
	}
	public Dimension getPreferredSize() {
		Insets insets = getInsets();
		// A collapsed bar reports the border height plus one. Otherwise the height is the tallest
		// child's preferred height (at least 1) plus the insets. The width is always 0, so the
		// width comes from the parent. Each child is cast to JComponent, and any other child type
		// throws.
		if (isEffectivelyHidden()) {
			return new Dimension(0, insets.top + insets.bottom + 1);
		}
		Component[] children = getComponents();
		int maxHeight = 1;
		for (int i = 0; i < children.length; ++i) {
			Dimension childSize = ((JComponent)children[i]).getPreferredSize();
			if (childSize.height > maxHeight) {
				maxHeight = childSize.height;
			}
		}
		return new Dimension(0, maxHeight + insets.top + insets.bottom);
	}
	private boolean isEffectivelyHidden() {
		// The bar collapses only when neither menu is showing, no header is set, and it is open
		// but not pinned.
		if (!this.toolbar.isVisible() && !this.popupMenu.isVisible() && this.headerComponent == null) {
			return this.open && !this.pinned;
		} else {
			return false;
		}
	}
	public Dimension getMinimumSize() {
		return new Dimension(0, 0);
	}
	/**
	 * Swaps the header with index 0: asking for index 0 returns the header, and asking for the
	 * header's own index returns whatever is at 0. The header is therefore reported first.
	 */
	public Component getComponent(int index) {
		Component cmp = super.getComponent(index);
		if (cmp == this.headerComponent) {
			return super.getComponent(0);
		} else if (index == 0 && this.headerComponent != null) {
			return this.headerComponent;
		} else {
			return cmp;
		}
	}
	public void updateUI() {
		super.updateUI();
		// The null checks matter because the JPanel constructor calls updateUI before these fields
		// are assigned. The menus are not children of this panel, so they are updated separately.
		doLayout();
		if (this.toolbar != null) {
			SwingUtilities.updateComponentTreeUI(this.toolbar);
		}
		if (this.popupMenu != null) {
			SwingUtilities.updateComponentTreeUI(this.popupMenu);
		}
	}

	public void addItem(PanelModel model) {
		ToolbarButton item = new ToolbarButton(this, model);
		add(item);
		// The new button starts at the largest possible x until the next layout places it.
		item.setLocation(Integer.MAX_VALUE, 0);
		revalidate();
		repaint();
	}

	public void removeItem(PanelModel model)
	{
		ToolbarButton item = findItemPanel(model);
		if (item != null) {
			super.remove(item);
			revalidate();
			repaint();
		}
	}
	public void refreshItem(PanelModel model) {
		ToolbarButton item = findItemPanel(model);
		if (item != null) {
			item.repaint();
		}
		// Revalidates even when no button matches the model.
		revalidate();
	}
	private ToolbarButton findItemPanel(PanelModel model) {
		Component[] components = getComponents();
		for (int i = 0; i < components.length; ++i) {
			// Uses identity (==) on the model, so only the same instance matches, and the first
			// match is returned.
			if (components[i] instanceof ToolbarButton && ToolbarButton.itemOf((ToolbarButton)components[i]) == model) {
				return (ToolbarButton)components[i];
			}
		}
		return null;
	}
	final void scheduleOpen() {
		// Nothing happens unless the bar is open. A pending close flag is cleared, and a pinned
		// bar stops there. Otherwise the open timer is created with delay 500 on first use, the
		// opening flag is set, and the timer is restarted.
		if (!this.open) {
			return;
		}
		if (this.closing) {
			this.closing = false;
		}
		if (this.pinned) {
			return;
		}
		if (this.openTimer == null) {
			RevalidateListener listener = new RevalidateListener(this);
			this.openTimer = new ActionSource(500, listener);
		}
		this.opening = true;
		this.openTimer.restart();
	}
	final void scheduleClose() {
		// Mirrors scheduleOpen but acts only when the bar is pinned. It clears a pending open
		// flag, then arms the close timer, creating it on first use.
		if (!this.open) {
			return;
		}
		if (this.opening) {
			this.opening = false;
		}
		if (!this.pinned) {
			return;
		}
		if (this.closeTimer == null) {
			CloseTask task = new CloseTask(this);
			this.closeTimer = new ActionSource(500, task);
		}
		this.closing = true;
		this.closeTimer.restart();
	}
	public void setOpen(boolean value) {
		// Steps run in order: store the flag, sync both checkbox items, tell each listener the new
		// value, then revalidate so the size follows isEffectivelyHidden.
		this.open = value;
		if (this.openCheckItem != null) {
			this.openCheckItem.setState(this.open);
		}
		if (this.openMenuItem != null) {
			this.openMenuItem.setState(this.open);
		}
		if (this.listeners != null) {
			for (int i = 0; i < this.listeners.size(); ++i) {
				OpenStateListener listener = (OpenStateListener)this.listeners.get(i);
				listener.onChange(this.open);
			}
		}
		revalidate();
		repaint();
	}
	public void setCompact(boolean compact) {
		this.compact = compact;
		if (this.toggleItem != null) {
			// toggleItem switches between entries 6 and 1 and compactMenuItem between entries 3
			// and 4, both following the compact flag.
			this.toggleItem.setText(this.compact ? ToolbarPanel.encodedStrings[6] : ToolbarPanel.encodedStrings[1]);
		}
		if (this.compactMenuItem != null) {
			this.compactMenuItem.setText(this.compact ? ToolbarPanel.encodedStrings[3] : ToolbarPanel.encodedStrings[4]);
		}
		revalidate();
		repaint();
	}
	/**
	 * Numbers the ToolbarButtons 0, 1, 2 and so on in layoutOrder without moving them. Other
	 * children are skipped, so the indices stay contiguous; for example, button, other, button
	 * becomes 0 and 1.
	 */
	public void sortItems() {
		Component[] comps = getComponents();
		int numComponents = comps.length;
		if (numComponents == 0) {
			return;
		}
		Arrays.sort(comps, layoutOrder);
		int pos = 0;
		for (int i = 0; i < comps.length; ++i) {
			if (comps[i] instanceof ToolbarButton) {
				ToolbarButton.itemOf((ToolbarButton)comps[i]).setIndex(pos++);
			}
		}
	}
	public void addListener(OpenStateListener l) {
		if (this.listeners == null) {
			this.listeners = new ArrayList();
		}
		this.listeners.add(l);
	}
	public void removeListener(OpenStateListener l) {
		if (this.listeners == null) {
			return;
		}
		// Removes the first matching entry; a listener that was never registered is ignored.
		this.listeners.remove(l);
	}

private static char[] scrambleChars(String chars){
char[] thisChars = chars.toCharArray();
// Only a one-char input is XORed here, with 0x32; any other length is returned unchanged.
if (thisChars.length == 1) thisChars[0] ^= 0x32;
return thisChars;
}

// Undoes the XOR obfuscation of the string constants.
private static String unscrambleString(char[] chars) {
int i = 0;
int size = chars.length;

while (i < size) {
// The key depends on position: i % 5 picks one of 0x15, 0x5e, 0x26, 0x39 or 0x32.
switch (i % 5) {
case 0:
chars[i] ^= 0x15;
break;
case 1:
chars[i] ^= 0x5e;
break;
case 2:
chars[i] ^= 0x26;
break;
case 3:
chars[i] ^= 0x39;
break;
default:
chars[i] ^= 0x32;
break;
}

i++;
}
String result = new String(chars).intern();
return result;

}

static {
layoutOrder = new LeftToRightOrder();
reverseOrder = new ComponentHeightComparator();
ascendingItem = new MaskedMenuItem(unscrambleString(scrambleChars("")));
descendingItem = new MaskedMenuItem(unscrambleString(scrambleChars("")));
resetItem = new MaskedMenuItem(unscrambleString(scrambleChars("")));
sortListener = new ToggleActionListener();
}

}
