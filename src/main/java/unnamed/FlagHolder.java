package unnamed;

/**
 * Holds a single boolean flag.
 */
class FlagHolder {
    private boolean enabled;
    private FlagHolder() {
    }

    static boolean isEnabled(FlagHolder holder) {
        return holder.enabled;
    }

    FlagHolder(FlagHolderToken token) {
        this();
    }

    static boolean setEnabled(FlagHolder holder, boolean enabled) {
        holder.enabled = enabled;
        return enabled;
    }
}
