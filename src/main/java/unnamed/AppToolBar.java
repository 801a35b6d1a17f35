/*
 * Builds a tool bar whose last child is always an overflow menu button. The button's listener
 * works with a ToolbarLayout that is also registered for this bar's property changes. The addImpl
 * and removeAll overrides keep the menu button at the end. Static helpers share one border and a
 * cached reduced font. Flag masks passed to applyFlagsToAll and updateVisibility enable, disable,
 * show or hide the children that implement SelectableIndex or FlaggedComponent.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

public class AppToolBar extends JToolBar {
    private static final int separatorWidth = 8;
    /**
     * Shared by every instance: an etched border padded by 2 pixels on each side, built once in
     * the static initializer.
     */
    static Border defaultBorder;
    /**
     * Static and not a child of any tool bar, so updateUI refreshes it by hand when the look and
     * feel changes.
     */
    static JButton sharedButton;
    /**
     * Last font passed to deriveSmallFont, used as the cache key for scaledFont.
     */
    private static Font baseFont;
    private static Font scaledFont;
    ToolButton menuButton;
    JPopupMenu popupMenu;
    Icon horizontalIcon;
    Icon verticalIcon;
    ActionKind displayMode;
    /**
     * True only when the installed UI class name equals strings[2]; getInsets adds grip space only
     * in that case.
     */
    private boolean usesCustomUI;
    private static String[] strings;
   
    static {
        AppToolBar.strings = new String[] {decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars(""))};
        // Runs after strings is filled. It must run before any button calls getButtonBorder.
        AppToolBar.defaultBorder = BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(2, 2, 2, 2));
    }

    public AppToolBar(Icon horizontalIcon, Icon verticalIcon) {
        super();
        this.displayMode = ActionKind.ICON;
        this.horizontalIcon = horizontalIcon;
        this.verticalIcon = verticalIcon;
       
        setMargin(new Insets(0, 0, 0, 0));
       
        // The layout is also added as a property change listener, so it sees later changes to this
        // bar, such as orientation.
        ToolbarLayout layout = new ToolbarLayout(this, getOrientation());
        setLayout(layout);
        addPropertyChangeListener(layout);
       
        // The icon is chosen once from the orientation at construction time.
        menuButton = new ToolButton(AppToolBar.strings[1], AppToolBar.strings[0],
            getOrientation() == JToolBar.HORIZONTAL ? this.horizontalIcon : this.verticalIcon,
            JToolBar.HORIZONTAL);
        menuButton.addActionListener(new ToolbarOverflowListener(this, layout));
        menuButton.removeBorder();
        menuButton.setOpaque(false);
       
        // Calls super.addImpl directly, bypassing the index shift in the override, so the button
        // is placed at index 0 of an empty bar.
        super.addImpl(menuButton, null, 0);
    }

    /**
     * Does nothing unless the component implements SelectableIndex. It stores mask as the index,
     * then enables the component only if the index read back shares no bit with mask and the
     * component is not selected. For example, if 4 reads back for mask 4, then 4 & 4 = 4 and the
     * component is disabled.
     */
    public static void setComponentEnabled(Component component, int mask) {
        if (!(component instanceof SelectableIndex)) {
            return;
        }
        final SelectableIndex selectableIndex = (SelectableIndex) component;
        selectableIndex.setIndex(mask);
        if ((selectableIndex.getIndex() & mask) == 0 && !selectableIndex.isSelected()) {
            component.setEnabled(true);
        } else {
            component.setEnabled(false);
        }
    }

    /**
     * Returns three quarters of the base size, using integer division before the conversion to
     * float. A 14-point font gives 14*3/4 = 10, not 10.5. The result is cached statically and
     * recomputed only when a different font is passed in.
     */
    static Font deriveSmallFont(Font baseFont) {
        if (!baseFont.equals(AppToolBar.baseFont)) {
            AppToolBar.baseFont = baseFont;
            AppToolBar.scaledFont = baseFont.deriveFont((float)(baseFont.getSize() * 3 / 4));
        }
        return AppToolBar.scaledFont;
    }

    public static JToolBar.Separator createSeparator() {
        return new JToolBar.Separator(new Dimension(8, 0));
    }

    public static Border getButtonBorder() {
        return AppToolBar.defaultBorder;
    }

    /**
     * JToolBar's constructor also calls this method before the fields here are set, so the null
     * checks matter then. The popup and the shared button are outside the component tree, so they
     * are updated explicitly. If the new UI replaced the layout, a fresh ToolbarLayout is
     * installed and registered.
     */
    public void updateUI() {
        super.updateUI();
       
        usesCustomUI = getUI().getClass().getName().equals(AppToolBar.strings[2]);
       
        if (popupMenu != null) {
            SwingUtilities.updateComponentTreeUI(popupMenu);
        }
        if (sharedButton != null) {
            SwingUtilities.updateComponentTreeUI(sharedButton);
        }
       
        if (!(getLayout() instanceof ToolbarLayout)) {
            ToolbarLayout layout = new ToolbarLayout(this, getOrientation());
            setLayout(layout);
            addPropertyChangeListener(layout);
        }
    }

    /**
     * Widens the inset on the grip side only for the matching UI on a floatable bar. A null grip
     * size, a grip over 100, or an existing inset already larger than the grip leaves the insets
     * unchanged. For example, left 2 with grip 10 becomes 12.
     */
    public Insets getInsets() {
        final Insets insets = super.getInsets();
        if (!usesCustomUI || !isFloatable()) {
            return insets;
        }
       
        if (getOrientation() == JToolBar.HORIZONTAL) {
            Integer width = InsetProvider.gripWidth(getUI(), this);
            if (width == null) {
                return insets;
            }
            int w = width.intValue();
            if (insets.left > w || w > 100) {
                return insets;
            }
            insets.left += w;
        } else {
            Integer height = InsetProvider.gripHeight(getUI(), this);
            if (height == null) {
                return insets;
            }
            int h = height.intValue();
            if (insets.top > h || h > 100) {
                return insets;
            }
            insets.top += h;
        }
        return insets;
    }

    public void addSpacer() {
        this.addSeparator(new Dimension(8, 0));
    }

    /**
     * A null entry adds an 8-pixel separator instead of a button. JMenu entries are added without
     * attaching the listener.
     */
    public void addButtons(AbstractButton[] buttons, ActionListener actionListener) {
        for (int i = 0; i < buttons.length; ++i) {
            if (buttons[i] != null) {
                if (!(buttons[i] instanceof JMenu)) {
                    buttons[i].addActionListener(actionListener);
                }
                add(buttons[i]);
            } else {
                this.addSeparator(new Dimension(8, 0));
            }
        }
    }

    /**
     * Redirects appends (index -1) and inserts at the last slot to the position just before the
     * last child. With [A, menu], adding B gives index 1 and the result [A, B, menu], so the menu
     * button stays last.
     */
    protected void addImpl(Component component, Object o, int index) {
        int componentCount = getComponentCount();
        if (componentCount > 0) {
            if (index == componentCount - 1) {
                --index;
            } else if (index == -1) {
                index = componentCount - 1;
            }
        }
        super.addImpl(component, o, index);
    }

    public void removeAll() {
        super.removeAll();
        // Puts the menu button back through super.addImpl, so it is the only child again after
        // clearing.
        super.addImpl(menuButton, null, 0);
    }

    public void applyFlagsToAll(int flags) {
        Component component;
        int i = 0;
        // getComponentAtIndex returns null past the last child, which ends the loop.
        while ((component = getComponentAtIndex(i++)) != null) {
            setComponentEnabled(component, flags);
        }
    }

    public void setDisplayMode(ActionKind mode) {
        // Assigning the same mode again returns early. Nothing else reacts to the change here.
        if (displayMode == mode) {
            return;
        }
        displayMode = mode;
    }

    public ActionKind getDisplayMode() {
        return displayMode;
    }

    public void updateVisibility(int flags) {
        Component component;
        int index = 0;
        while ((component = getComponentAtIndex(index++)) != null) {
            // Children that are not FlaggedComponent keep their current visibility and enabled
            // state.
            if (!(component instanceof FlaggedComponent)) {
                continue;
            }
            // A child is shown when its visibility mask shares any bit with flags. A
            // SelectableIndex child is then enabled only if its index and count share no bit.
            // Every other matching child is both shown and enabled, and a non-matching child is
            // hidden and disabled.
            if ((((FlaggedComponent) component).getVisibilityMask() & flags) != 0) {
                if (component instanceof SelectableIndex) {
                    component.setVisible(true);
                    final SelectableIndex selectableIndex = (SelectableIndex) component;
                    component.setEnabled((selectableIndex.getIndex() & selectableIndex.getCount()) == 0);
                } else {
                    SwingUtil.setVisibleAndEnabled(component, true);
                }
            } else {
                SwingUtil.setVisibleAndEnabled(component, false);
            }
        }
    }

    private static char[] xorChars(String input) {
        char[] chars = input.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char)(chars[0] ^ 8);
        }
        return chars;
    }

    /**
     * XORs each character in place with a key chosen by its position modulo 5, then returns the
     * interned string.
     */
    private static String decodeString(char[] data) {
        int length;
        char[] array = data;
        for (int i = 0, limit = length = data.length; limit > i; ++i) {
            char c = array[i];
            int key = 8;
            switch (i % 5) {
                case 0:
                    key = 67;
                    break;
                case 1:
                    key = 66;
                    break;
                case 2:
                    key = 69;
                    break;
                case 3:
                    key = 75;
            }
            array[i] = (char)(c ^ key);
        }
        return new String(array).intern();
    }
}
