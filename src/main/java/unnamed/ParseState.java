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

    private ParseState() {
    }
}
