/*
 * Holds a project info value together with the time it was stored. Static getters and setters take
 * the entry as an argument, and each setter returns the value it stored so the call can sit inside
 * an expression.
 */
package unnamed;

class CacheEntry {

    private long timestamp;
    private ProjectInfo content;

    private CacheEntry() {
    }

    static long getTimestamp(CacheEntry entry) {
        return entry.timestamp;
    }

    static ProjectInfo getContent(CacheEntry entry) {
        return entry.content;
    }

    /**
     * The owner argument is not stored; this constructor only delegates to the private no-argument
     * one.
     */
    CacheEntry(ProjectInfoCache owner) {
        this();
    }

    static long setTimestamp(CacheEntry entry, long timestamp) {
        entry.timestamp = timestamp;
        return timestamp;
    }

    static ProjectInfo setContent(CacheEntry entry, ProjectInfo content) {
        entry.content = content;
        return content;
    }
}
