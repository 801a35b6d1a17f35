/*
 * Separator that hides and disables itself when the limit passed to setLimit shares no bit with
 * its mask. For example, mask 0b0101 with limit 0b0010 is hidden, and with limit 0b0100 it is
 * shown.
 */
package unnamed;

import javax.swing.JSeparator;

public class MenuSpacer extends JSeparator implements IntSetting {
    private boolean hidden;
    private int mask;

    public MenuSpacer(int mask) {
        this.mask = mask;
    }

    public void setLevel(int level) {
        mask = level;
    }

    public int getLevel() {
        return mask;
    }

    /**
     * hidden is recomputed only here, so a new mask from setLevel takes effect only after the next
     * setLimit.
     */
    public void setLimit(int limit) {
        hidden = (limit & mask) == 0;
    }

    @Override
    public boolean isVisible() {
        return !hidden && super.isVisible();
    }

    @Override
    public boolean isEnabled() {
        return !hidden && super.isEnabled();
    }
}
