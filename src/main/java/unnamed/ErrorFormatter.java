/*
 * Text helpers for error reporting on a char buffer. splitLines breaks a string into trimmed
 * non-blank lines. formatLocation turns an offset and a length into a message with row and column
 * positions, a short excerpt of the text and a caret line built by buildCaretLine, while
 * countLinesBefore counts line breaks ahead of an offset. Line ends may be \n, \r or \r\n, and a
 * \r\n pair counts as one break. The fixed message fragments come from a static table built when
 * the class loads.
 */
package unnamed;

public class ErrorFormatter {

    /**
     * Fixed text fragments, picked by index in formatLocation and buildCaretLine.
     */
    private static String[] messages =
            {decode(toChars("")),
                    decode(toChars("")),
                    decode(toChars("")),
                    decode(toChars("")),
                    decode(toChars("")),
                    decode(toChars("")),
                    decode(toChars(""))};

    /**
     * Works in two passes: the first counts lines that contain a character above space, so the
     * array can be sized exactly, and the second fills it. A line ends at \n or at the last
     * character. For example, "a\n\n b" gives ["a", "b"] because the blank middle line has nothing
     * above space. Empty or all-blank input returns an empty array.
     */
    public static String[] splitLines(String s) {
        int n = s.length();
        int numLines = 0;
        int c;
        boolean current = false;
        for (int i = 0; i < n; i++) {
            c = s.charAt(i);
            if (c > ' ') current = true;
            if ((c == '\n') || (i == n - 1)) {
                if (current) numLines++;
                current = false;
            }
        }
        if (numLines == 0) return new String[0];

        String[] ss = new String[numLines];
        numLines = 0;
        current = false;
        int start = 0;
        for (int i = 0; i < n; i++) {
            c = s.charAt(i);
            if (c > ' ') current = true;
            if ((c != '\n') && (i != n - 1)) continue;
            // At the final character the index is moved past it, so substring includes it; this
            // also ends the loop.
            if (c != '\n') i++;
            if (current)
                ss[numLines++] = s.substring(start, i).trim();
            current = false;
            start = i + 1;
        }
        return ss;
    }

    /**
     * Builds the message for the span offset to offset+length inside text[0..last). A length below
     * 1 is treated as 1, so a zero-width error still points at one character.
     */
    public static String formatLocation(String title, String message, char[] text, int last, int offset, int length, boolean altForm, boolean addError) {
        int len = length;
        if (len < 1) len = 1;
        String finalMessage = message;
        String stuff;
        // A span that runs past last gets a fixed fragment instead of an excerpt.
        if (offset + len > last) {
            stuff = altForm ? messages[4] : messages[1];
        } else {
            // The excerpt is at most 20 characters and is cut at the first newline. A fixed
            // fragment is appended when it was cut or when the span is longer than 20.
            stuff = len <= 0 ? "" : new String(text, offset, Math.min(len, 20));
            int ndx = stuff.indexOf('\n');
            if (ndx >= 0) {
                stuff = stuff.substring(0, ndx);
                stuff = stuff + messages[0];
            } else
                if (len > 20) stuff = stuff + messages[0];
            stuff = "" + stuff + "";
        }

        // altForm skips the position work and returns only the message, with the excerpt appended
        // when addError is set.
        if (altForm) {
            if (addError) finalMessage = finalMessage + messages[3] + stuff;
            return finalMessage;
        }

        // row and col track the start of the span, and err_row and err_col track its last
        // character, all 1-based. For "ab\ncd" with offset 3 and length 2, the loop runs i=0..3:
        // the start ends at row 2, col 1 and the end at row 2, col 2.
        int row = 1;
        int col = 1;
        int i;
        int err_col = 1;
        int err_row = 1;
        for (i = 0; (i < offset + len - 1) && (i < last); i++) {
            err_col++;
            if (i < offset) col++;
            if ((text[i] == '\n') || (text[i] == '\r')) {
                err_row++;
                err_col = 1;
                if (i < offset) {
                    row++;
                    col = 1;
                }
                // Skip the \n of a \r\n pair so the pair counts as one break.
                if ((text[i] == '\r') && (i + 1 < last) && (text[i + 1] == '\n'))
                    i++;
            }
        }

        String line = buildCaretLine(text, last, offset);
        if (addError) {
            finalMessage = title + ':' + row + ':' + col + "" + err_row + "" + err_col
                    + messages[2] + finalMessage + messages[3] + stuff + "\n" + line + "\n";
        } else {
            finalMessage = title + ':' + row + ':' + col + "" + err_row + "" + err_col
                    + messages[2] + finalMessage + "\n" + line + "\n";
        }

        return finalMessage;
    }

    /**
     * Counts line breaks strictly before offset, which gives the 0-based line index of offset;
     * offset is first clamped to exclusiveEnd-1. For "a\r\nb" with offset 3 it returns 1, because
     * the \r\n pair is skipped as one break.
     */
    public static int countLinesBefore(int offset, char[] text, int exclusiveEnd) {
        int ei = offset;
        if (ei >= exclusiveEnd) ei = exclusiveEnd - 1;
        int curln = 0;
        for (int i = 0; i < ei; i++) {
            if ((text[i] == '\n') || (text[i] == '\r')) {
                curln++;
                if ((text[i] == '\r') && (i + 1 < exclusiveEnd) && (text[i + 1] == '\n'))
                    i++;
            }
        }
        return curln;
    }

    /**
     * Returns the source line that contains offset, then a second line with a caret under offset.
     * The line start is found by scanning back to the previous \n, and the end by scanning forward
     * to the next \n or to exclusiveEnd.
     */
    public static String buildCaretLine(char[] text, int exclusiveEnd, int offset) {
        int gi = Math.min(offset, exclusiveEnd);
        int start;
        for (start = gi; start > 0; start--)
            if (text[start - 1] == '\n') break;
        int end;
        for (end = gi; end < exclusiveEnd; end++)
            if (text[end] == '\n') break;
        StringBuilder sb = new StringBuilder();
        boolean ell1 = false;
        // If offset lies more than 76 characters into its line, the line is shown from 76
        // characters before offset and prefixed with a fixed fragment. The caret line gets the
        // same prefix so the caret stays under offset.
        if (start < gi - 76) {
            start = gi - 76;
            sb.append(messages[5]);
            ell1 = true;
        }
        int count = end - start;
        // At most 120 characters of the line are shown.
        if (count > 120) count = 120;
        sb.append(new String(text, start, count));
        // A fixed fragment marks a line that runs to the end of the buffer.
        if (end >= exclusiveEnd) sb.append(messages[6]);
        sb.append('\n');
        if (ell1) sb.append(messages[5]);
        // Tabs are copied and all other characters become spaces, so the caret lands under offset
        // even in a line with tabs.
        for (int i = start; i < gi; i++) {
            if (text[i] == '\t')
                sb.append('\t');
            else
                sb.append(' ');
        }
        sb.append('^');
        return sb.toString();
    }

    /**
     * Returns 0 to 15 for 0-9, A-F or a-f, and -1 for any other character.
     */
    public static byte hexDigitValue(int ch) {
        if ((ch >= '0') && (ch <= '9')) return (byte) (ch - '0');
        if ((ch >= 'A') && (ch <= 'F')) return (byte) (10 + (ch - 'A'));
        if ((ch >= 'a') && (ch <= 'f')) return (byte) (10 + (ch - 'a'));
        return -1;
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x40;
        }
        return chars;
    }

    // Decodes a string stored in scrambled form.
    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 61; break;
                case 1: key = 119; break;
                case 2: key = 31; break;
                case 3: key = 12; break;
                default: key = 64; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
