/*
 * Groups reader position state: source, character buffer, offset, limit, mark and end flag; both
 * constructors leave every field at its default.
 */
package unnamed;

class ReaderState {
    private SourceReader source;
    private char[] buffer;
    private int offset;
    private int limit;
    private int mark;
    private boolean eof;

    private ReaderState() {
    }

    ReaderState(EmptyMarker builder) {
        this();
    }
}
