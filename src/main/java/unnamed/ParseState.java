package unnamed;

class ParseState {
    public int startLine, endLine, startColumn, endColumn;

    public char[] source;

    public char[] buffer;

    public int offset, index;

    public int depth;

    public int mark;

    public int count;

    public Object owner;

    public ParseState previous;

    private static int[] marks;

    private ParseState() {
    }

    // Starts the marks of a text of the given length.
    static void begin(int length) {
        marks = new int[length];
    }

    static Object getResult() {
        return marks;
    }

    static void end() {
        marks = null;
    }

    // Marks where a glyph starts or ends at the position.
    static void markStart(int position, int code) {
        marks[position] |= code;
    }

    static void markEnd(int position, int code) {
        marks[position] |= code;
    }
}
