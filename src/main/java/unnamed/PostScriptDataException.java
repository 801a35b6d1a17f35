package unnamed;

public class PostScriptDataException extends Exception {
    private final int offset;

    public PostScriptDataException(String message, int offset) {
        super(message);
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }
}
