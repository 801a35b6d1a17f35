/*
 * Holds a file's line count, last-modified time, flags and read-only state; the constructor and
 * fields are package-private, so only this package fills them.
 */
package unnamed;

public final class FileMetadata {
    int lineCount;
    long lastModified;
    int flags;
    boolean readOnly;

    FileMetadata() {
    }

    public int getLineCount() {
        return lineCount;
    }

    public long getLastModified() {
        return lastModified;
    }

    public int getFlags() {
        return flags;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

}
