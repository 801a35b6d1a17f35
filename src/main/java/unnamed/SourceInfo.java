package unnamed;

/**
 * Tells a running evaluation to stop.
 */
class SourceInfo {
    private volatile boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }
}
