/*
 * Stores one boolean that static helpers read and write through the instance passed to them;
 * setEnabled returns the value it stored.
 */
package unnamed;

/**
 * Holds a single boolean flag.
 */
class FlagHolder {
    private boolean enabled;
    FlagHolder() {
    }

    static boolean isEnabled(FlagHolder holder) {
        return holder.enabled;
    }

    static boolean setEnabled(FlagHolder holder, boolean enabled) {
        holder.enabled = enabled;
        return enabled;
    }
}
