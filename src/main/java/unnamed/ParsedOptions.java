/*
 * Parses an option string made of lines, where the first character of a line picks a field. The
 * letters c, e and h read a value through parseMetadata into firstIndex, lastIndex and depth. The
 * letters a, f and g read an int array through parseSourceLines into dashes, fontSizes and
 * matchIndices. Lines with other letters are skipped, and a flagged parse result sets failed and
 * stops.
 */
package unnamed;

class ParsedOptions {

    public int firstIndex;

    public int lastIndex;

    public int depth = 0;

    public int[] dashes;

    public int[] fontSizes;

    public int[] matchIndices;

    /** Failed flag. */
    public boolean failed;

    /**
     * Parses options into fields.
     *
     * @param options  the options
     */
    public ParsedOptions(String options) {
        // With null input every field keeps its default: indexes and depth 0, arrays null, failed
        // false.
        if (options == null) {
            return;
        }
        int pos = 0;
        int lastPos = options.length();
        while (pos < lastPos) {
            char c = options.charAt(pos);
            if (c == 'c' || c == 'e' || c == 'h') {
                FileMetadata metadata = ParserUtil.parseMetadata(options, ++pos);
                if (metadata.isReadOnly()) {
                    failed = true;
                    return;
                }
                // The helper's result supplies the position where scanning continues after the
                // parsed value.
                pos = metadata.getFlags();
                if (c == 'c') {
                    firstIndex = metadata.getLineCount();
                } else if (c == 'e') {
                    lastIndex = metadata.getLineCount();
                } else if (c == 'h') {
                    depth = metadata.getLineCount();
                }
            } else if (c == 'a' || c == 'f' || c == 'g') {
                SourceLineData entry = ParserUtil.parseSourceLines(options, ++pos);
                if (entry.isValid()) {
                    failed = true;
                    return;
                }
                pos = entry.getCount();
                if (c == 'a') {
                    dashes = entry.getLines();
                } else if (c == 'f') {
                    fontSizes = entry.getLines();
                } else if (c == 'g') {
                    matchIndices = entry.getLines();
                }
            }
            // Jumps to the next newline and then past it, so anything after the value on the same
            // line is ignored; with no further newline, parsing ends.
            if (pos < lastPos) {
                pos = options.indexOf('\n', pos);
                if (pos == -1) {
                    break;
                }
            }
            pos++;
        }
    }
}
