/*
 * Holds a char buffer with start and end positions, reached only through static setters and
 * getters. Each setter returns the value it stored, so the call can sit inside an expression.
 */
package unnamed;

/* package */ class TextCursor {
    
    private char[] buffer;
    private int start;
    private int end;
    
    private TextCursor() {
    }

    /**
     * The argument is ignored. This constructor only opens the private no-argument one to the
     * package.
     */
    TextCursor(Object access) {
        this();
    }

    // Static accessors for the private fields.

    static char[] setBuffer(TextCursor cursor, char[] buffer) {
        cursor.buffer = buffer;
        return buffer;
    }

    static int setStart(TextCursor cursor, int start) {
        cursor.start = start;
        return start;
    }

    static int setEnd(TextCursor cursor, int end) {
        cursor.end = end;
        return end;
    }

    static int getEnd(TextCursor cursor) {
        return cursor.end;
    }

    static char[] getBuffer(TextCursor cursor) {
        return cursor.buffer;
    }

    static int getStart(TextCursor cursor) {
        return cursor.start;
    }

}
