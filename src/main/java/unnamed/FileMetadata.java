package unnamed;

public final class FileMetadata {
    private int lineCount;
    private long lastModified;
    private int flags;
    private boolean readOnly;

    private FileMetadata() {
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

    FileMetadata(MetadataBuilder builder) {
        this();
    }
}
