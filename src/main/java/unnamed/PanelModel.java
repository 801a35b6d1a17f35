package unnamed;

import java.util.EnumSet;

import javax.swing.Icon;

/**
 * Interface implemented by panel models.
 */

public interface PanelModel {

    /**
     * Sets powered object.
     */
    public void setCurrent(ItemData value);

    /**
     * Gets object currently powered.
     */
    public ItemData getCurrent();

    /**
     * Gets control flags.
     */
    public EnumSet getFlags();

    /**
     * Gets an icon, based on the proposed one.
     */
    public Icon getIconAt(int x, int y, Icon proposed);

    /**
     * Gets title.
     */
    public String getTitle();

    /**
     * Gets description.
     */
    public String getDescription();

    /**
     * Refreshes the panel.
     */
    public void refresh();

    /**
     * Returns true if this instance is still active.
     */
    public boolean isActive();

    /**
     * Closes the panel.
     */
    public void close();

    /**
     * Gets item count for panel.
     */
    public int getCount();

    /**
     * Sets the index.
     */
    public void setIndex(int nActivating);

    /**
     * Resets the panel.
     */
    public void reset();
}
