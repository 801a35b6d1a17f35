/*
 * Holds scanning state: a nesting depth, a source name, a character buffer, a position and three
 * flags, exposed only through static get and set helpers that take the reader. Each setter returns
 * the value it stored, so a caller can assign and test in one expression. A new reader starts with
 * depth and position 0, all flags false, and no name or buffer.
 */
package unnamed;

public class SourceReader {
    private int depth = 0;
    private String sourceName;
    private char[] buffer;
    private int position;
    private boolean escaped = false;
    private boolean commented = false;
    private boolean quoted = false;

    static String setSourceName(SourceReader reader, String sourceName) {
        reader.sourceName = sourceName;
        return sourceName;
    }

    static int setPosition(SourceReader reader, int position) {
        reader.position = position;
        return position;
    }

    static String getSourceName(SourceReader reader) {
        return reader.sourceName;
    }

    /**
     * Stores the caller's array by reference without copying, so later changes to that array are
     * seen through getBuffer.
     */
    static char[] setBuffer(SourceReader reader, char[] buffer) {
        reader.buffer = buffer;
        return buffer;
    }

    static char[] getBuffer(SourceReader reader) {
        return reader.buffer;
    }

    static boolean isEscaped(SourceReader reader) {
        return reader.escaped;
    }

    static int getDepth(SourceReader reader) {
        return reader.depth;
    }

    static boolean isCommented(SourceReader reader) {
        return reader.commented;
    }

    static int getPosition(SourceReader reader) {
        return reader.position;
    }

    static boolean isQuoted(SourceReader reader) {
        return reader.quoted;
    }

    static boolean setEscaped(SourceReader reader, boolean escaped) {
        reader.escaped = escaped;
        return escaped;
    }

    static int setDepth(SourceReader reader, int depth) {
        reader.depth = depth;
        return depth;
    }

    static boolean setCommented(SourceReader reader, boolean commented) {
        reader.commented = commented;
        return commented;
    }

    static boolean setQuoted(SourceReader reader, boolean quoted) {
        reader.quoted = quoted;
        return quoted;
    }
}
