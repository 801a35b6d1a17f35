package unnamed;

import java.awt.Frame;
import java.awt.Image;
import java.util.EnumSet;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Exposes the state of a ManagedWindow through the PanelModel interface.
 */
class FrameHandler implements PanelModel {

    private int savedState;
    final ManagedWindow window;

    /**
     * Creates a new instance of this class.
     *
     * @param frame a ManagedWindow
     */
    FrameHandler(ManagedWindow frame) {
        this.window = frame;
        this.savedState = -1;
    }

    /**
     * Sets the state of the frame.
     *
     * @param state an ItemData value
     */
    public void setCurrent(ItemData state) {
        if (state == ItemData.NORMAL) {
            window.restore();
        } else if (state == ItemData.MAXIMIZED) {
            window.maximize();
        } else if (state == ItemData.ICONIFIED) {
            window.setMinimized(true);
        }
    }

    /**
     * Gets the state of the frame.
     *
     * @return an ItemData value
     */
    public ItemData getCurrent() {
        int state = window.getFrameState();
        if ((state & Frame.ICONIFIED) != 0)
            return ItemData.ICONIFIED;
        if ((state & (Frame.MAXIMIZED_VERT | Frame.MAXIMIZED_HORIZ)) ==
                     (Frame.MAXIMIZED_VERT | Frame.MAXIMIZED_HORIZ)) {
            return ItemData.MAXIMIZED;
        }

        return ItemData.NORMAL;
    }

    /**
     * Returns the states the window supports.
     */
    public EnumSet getFlags() {
        int state = window.getAllowedStates();
        EnumSet result = EnumSet.of(ItemData.NORMAL);

        if ((state & Frame.ICONIFIED) != 0) {
            result.add(ItemData.ICONIFIED);
        }

        if ((state & (Frame.MAXIMIZED_VERT | Frame.MAXIMIZED_HORIZ)) ==
                     (Frame.MAXIMIZED_VERT | Frame.MAXIMIZED_HORIZ)) {
            result.add(ItemData.MAXIMIZED);
        }

        return result;
    }

    /**
     * Fetches an icon.
     *
     * @param iconHeight the desired height
     * @param desc an icon that may be reused
     * @return an icon, or null if the window has none
     */
    public Icon getIconAt(int index, int iconHeight, Icon desc) {
        if (window.icon == null)
            return null;

        if (desc != null && desc instanceof SizedImageIcon) {
            ((SizedImageIcon)desc).setIconSize(iconHeight);
            return desc;
        }

        if (window.icon instanceof BaseImageIcon) {
            desc = SizedImageIcon.fromUri(((BaseImageIcon)window.icon).getUri());
            ((SizedImageIcon)desc).setIconSize(iconHeight);
            return desc;
        }

        int origWidth  = window.icon.getIconWidth();
        int origHeight = window.icon.getIconHeight();

        int iconHeight0 = iconHeight;
        if (origHeight >= 1) {
            int scale = iconHeight0 / origHeight;
            if (scale > 0)
                iconHeight0 = scale * origHeight;
        }

        int iconWidth = origWidth * iconHeight0 / origHeight;
        return new ImageIcon(window.icon.getImage().getScaledInstance(iconWidth, iconHeight0, Image.SCALE_SMOOTH));
    }

    /**
     * Returns the kind of the window.
     */
    public String getTitle() {
        return window.getKind();
    }

    /**
     * Fetches the title of the window.
     *
     * @return a String
     */
    public String getDescription() {
        return window.getTitle();
    }

    /**
     * Closes the window.
     */
    public void close() {
        window.setActiveState(true);
    }

    /**
     * Shows the window.
     */
    public void refresh() {
        window.reactivate();
    }

    /**
     * Is this window selected?
     *
     * @return true if the window is selected
     */
    public boolean isActive() {
        return window.isSelectedInternal();
    }

    /**
     * Returns the stored index.
     */
    public int getCount() {
        return savedState;
    }

    /**
     * Stores an index.
     *
     * @param index a logical index of the frame
     */
    public void setIndex(int index) {
        savedState = index;
    }

    /**
     * Brings the frame to the front.
     */
    public void reset() {
        if (window.internalFrame != null) {
            window.bringToFront();
        }
    }
}
