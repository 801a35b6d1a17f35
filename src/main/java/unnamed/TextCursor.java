package unnamed;

/* package */ class TextCursor {
    
    private char[] buffer;
    private int start;
    private int end;
    
    private TextCursor() {
    }

    TextCursor(Object access) {
        this();
    }

    // Static accessors for the private fields.

    static char[] _access$102(TextCursor cursor, char[] buffer) {
        cursor.buffer = buffer;
        return buffer;
    }

    static int _access$202(TextCursor cursor, int start) {
        cursor.start = start;
        return start;
    }

    static int _access$302(TextCursor cursor, int end) {
        cursor.end = end;
        return end;
    }

    static int _access$300(TextCursor cursor) {
        return cursor.end;
    }

    static char[] _access$100(TextCursor cursor) {
        return cursor.buffer;
    }

    static int _access$200(TextCursor cursor) {
        return cursor.start;
    }

}
