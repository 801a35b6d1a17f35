/*
 * Records the start, end and line of a token span, and extracts its text from a char buffer by
 * unescaping that range.
 */
package unnamed;

public class TextRange implements Expression {
    public int type, start, end, line;

    public TextRange(TokenSpan span) {
        if (span == null) {
            // Without a span, all three positions are -1.
            this.start = -1;
            this.end = -1;
            this.line = -1;
        } else {
            this.start = span.start;
            this.end = span.end;
            this.line = span.line;
        }
    }

    public String getText(char[] c) {
        return SourceLexer.unescapeRange(c, this.start, this.end);
    }

    /**
     * Returns type, which no constructor sets, so it stays 0 unless assigned through the public
     * field.
     */
    public int getIndex() {
        return this.type;
    }

    public int getStart() {
        return this.start;
    }

    public int getEnd() {
        return this.end;
    }

    public int getLine() {
        return this.line;
    }
}
