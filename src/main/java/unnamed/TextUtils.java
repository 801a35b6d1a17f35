/*
 * Static text helpers: joining and splitting, counting lines and normalizing newlines in char
 * arrays, Java-style escaping and unescaping, and describing an offset as a line and column.
 * Escape sequences and position labels come from stringTable, which is filled once at class load;
 * escapeJava, escapeQuotes, unescapeUnicode and describePosition depend on the order of its
 * entries. The class holds no other state.
 */
package unnamed;

import java.util.List;
import java.util.StringTokenizer;

public final class TextUtils {

    // ---- String table initialization ----

    private static String[] stringTable = {
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars(""))
    };

    /**
     * Private so the class is used only through its static methods.
     */
    private TextUtils() {}

    /**
     * Every element is cast to String, so other element types throw ClassCastException; an empty
     * list gives an empty string, and a null element appends "null".
     */
    public static String join(List list, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) sb.append(separator);
            sb.append((String) list.get(i));
        }
        return sb.toString();
    }

    /**
     * Uses toString on every element, so a null element throws NullPointerException.
     */
    public static String[] toStringArray(List list) {
        String[] result = new String[list.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = list.get(i).toString();
        }
        return result;
    }

    public static String[] tokenize(String s) {
        // Splits on whitespace and drops empty tokens: "a  b" gives two entries, and a blank
        // string gives an empty array.
        StringTokenizer tok = new StringTokenizer(s);
        int count = tok.countTokens();
        String[] result = new String[count];
        for (int i = 0; i < count; i++) {
            result[i] = tok.nextToken();
        }
        return result;
    }

    public static String[] tokenizeWith(String s, String delimiters) {
        StringTokenizer tok = new StringTokenizer(s, delimiters);
        int count = tok.countTokens();
        String[] result = new String[count];
        for (int i = 0; i < count; i++) {
            result[i] = tok.nextToken();
        }
        return result;
    }

    public static String[] splitLines(String s) {
        // Breaks only at LF and skips empty lines: "a\n\nb" gives two lines, and a CRLF line keeps
        // its trailing CR.
        StringTokenizer tok = new StringTokenizer(s, "\n");
        int count = tok.countTokens();
        String[] lines = new String[count];
        for (int i = 0; i < count; i++) {
            lines[i] = tok.nextToken();
        }
        return lines;
    }

    public static int countLines(char[] chars) {
        // Starts at 1, so an empty array counts one line and a trailing break adds another: "a\n"
        // gives 2. CR, LF and CRLF each count once, so "a\r\nb" gives 2.
        int lines = 1;
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == '\n' || chars[i] == '\r') {
                lines++;
                if (chars[i] == '\r' && i + 1 < chars.length && chars[i + 1] == '\n') {
                    i++;
                }
            }
        }
        return lines;
    }

    public static int countLinesBefore(char[] chars, int offset) {
        // Counts breaks only before offset, so the result is the 1-based line of that position; an
        // offset past the array length throws.
        int lines = 1;
        for (int i = 0; i < offset; i++) {
            if (chars[i] == '\n' || chars[i] == '\r') {
                lines++;
                // The CRLF lookahead checks the full array rather than offset, so an offset
                // between CR and LF still skips the LF.
                if (chars[i] == '\r' && i + 1 < chars.length && chars[i + 1] == '\n') {
                    i++;
                }
            }
        }
        return lines;
    }

    public static int normalizeNewlines(char[] buf, int len) {
        // Rewrites in place: out never passes i, so writes only touch characters already read.
        // "a\r\nb\rc" (6 chars) becomes "a\nb\nc" and returns 5; the caller must use the returned
        // length.
        int out = 0;
        for (int i = 0; i < len; i++) {
            if (buf[i] == '\r') {
                if (i + 1 < len && buf[i + 1] == '\n') i++;
                buf[out++] = '\n';
            } else {
                buf[out++] = buf[i];
            }
        }
        return out;
    }

    public static String unescapeUnicode(String s) {
        // Returns the input unchanged when it does not contain stringTable[1], skipping the copy.
        if (s.indexOf(stringTable[1]) < 0) return s;
        StringBuilder sb = new StringBuilder(s.length());
        int len = s.length();
        for (int i = 0; i < len; i++) {
            if (s.charAt(i) != '\\') {
                sb.append(s.charAt(i));
            } else {
                i++;
                if (i >= len) break;
                char ch = s.charAt(i);
                if (ch == '\\') {
                    // A doubled backslash emits stringTable[0] and consumes both characters, so
                    // the second one cannot start an escape.
                    sb.append(stringTable[0]);
                } else if (ch == 'u') {
                    while (i < len && s.charAt(i) == 'u') i++;
                    if (i + 4 <= len) {
                        try {
                            int code = Integer.parseInt(s.substring(i, i + 4), 16);
                            sb.append((char) code);
                        } catch (NumberFormatException e) {
                        }
                        // Adding 3 plus the loop increment steps past all four digits; invalid hex
                        // appends nothing but still consumes the four characters.
                        i += 3;
                    }
                } else {
                    // Other escapes are copied unchanged with their backslash, and a lone trailing
                    // backslash is dropped by the earlier break.
                    sb.append('\\');
                    sb.append(ch);
                }
            }
        }
        return sb.toString();
    }

    public static String unescapeJava(String s) {
        if (s.indexOf('\\') < 0) return s;
        StringBuilder sb = new StringBuilder(s.length());
        int len = s.length();
        for (int i = 0; i < len; i++) {
            if (s.charAt(i) != '\\') {
                sb.append(s.charAt(i));
            } else {
                i++;
                if (i >= len) break;
                char ch = s.charAt(i);
                if (ch == '\\') sb.append('\\');
                else if (ch == 'b') sb.append('\b');
                else if (ch == 't') sb.append('\t');
                else if (ch == 'n') sb.append('\n');
                else if (ch == 'f') sb.append('\f');
                else if (ch == 'r') sb.append('\r');
                else if (ch == '"') sb.append('"');
                else if (ch == '\'') sb.append('\'');
                else if (ch >= '0' && ch <= '8') {
                    // Reads up to three octal digits: "\101" gives 1*64 + 0*8 + 1 = 65, 'A'. A
                    // third digit is read only when the first is at most 3.
                    int octal = ch - '0';
                    if (i + 1 < len && s.charAt(i + 1) >= '0' && s.charAt(i + 1) <= '8') {
                        octal = (octal << 3) + (s.charAt(++i) - '0');
                    }
                    if (i + 1 < len && ch <= '3' && s.charAt(i + 1) >= '0' && s.charAt(i + 1) <= '8') {
                        octal = (octal << 3) + (s.charAt(++i) - '0');
                    }
                    sb.append((char) octal);
                } else {
                    // Unknown escapes lose the backslash: "\q" becomes "q".
                    sb.append(ch);
                }
            }
        }
        return sb.toString();
    }

    /**
     * forChar picks the quoting context: true escapes the apostrophe and leaves the double quote
     * alone, false does the reverse.
     */
    public static String escapeJava(String s, boolean forChar) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            switch (ch) {
                case 0:
                    sb.append(stringTable[3]);
                    break;
                case 8:
                    sb.append(stringTable[7]);
                    break;
                case 9:
                    sb.append(stringTable[9]);
                    break;
                case 10:
                    sb.append(stringTable[6]);
                    break;
                case 12:
                    sb.append(stringTable[8]);
                    break;
                case 13:
                    sb.append(stringTable[5]);
                    break;
                case '"':
                    if (!forChar) {
                        sb.append(stringTable[2]);
                    } else {
                        sb.append(ch);
                    }
                    break;
                case '\'':
                    if (forChar) {
                        sb.append(stringTable[4]);
                    } else {
                        sb.append(ch);
                    }
                    break;
                default:
                    // Printable ASCII, including 127, is copied as is; everything else becomes
                    // stringTable[1] followed by four uppercase hex digits, so 0xE9 gives "00E9".
                    if (ch >= ' ' && ch <= 127) {
                        sb.append(ch);
                    } else {
                        sb.append(stringTable[1]
                            + hexDigit(ch >> 12)
                            + hexDigit((ch >> 8) & 0xF)
                            + hexDigit((ch >> 4) & 0xF)
                            + hexDigit(ch & 0xF));
                    }
                    break;
            }
        }
        return sb.toString();
    }

    public static char hexDigit(int val) {
        // Maps 0–15 to '0'–'9' and 'A'–'F', with no range check; 11 gives 'B'.
        if (val < 10) return (char) ('0' + val);
        return (char) ('A' + val - 10);
    }

    public static String escapeQuotes(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            // Handles only backslash and double quote; every other character, including control
            // characters, passes through unchanged.
            if (ch == '\\') sb.append(stringTable[0]);
            else if (ch == '"') sb.append(stringTable[2]);
            else sb.append(ch);
        }
        return sb.toString();
    }

    public static String replaceChar(String s, char target, String replacement) {
        // Returns the same instance when the target is absent.
        if (s.indexOf(target) < 0) return s;
        StringBuilder sb = new StringBuilder();
        int start = 0;
        int idx;
        // Each occurrence is replaced: "a.b." with '.' to "::" gives "a::b::". A match at the end
        // leaves start equal to the length, so nothing more is appended.
        while ((idx = s.indexOf(target, start)) >= 0) {
            sb.append(s.substring(start, idx));
            sb.append(replacement);
            start = idx + 1;
        }
        if (start < s.length()) {
            sb.append(s.substring(start));
        }
        return sb.toString();
    }

    public static int countChar(String s, char ch) {
        int count = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == ch) count++;
        }
        return count;
    }

    public static int indexOfChar(char[] chars, int offset, char target) {
        // An offset at or past the end returns -1; a negative offset throws.
        for (int i = offset; i < chars.length; i++) {
            if (chars[i] == target) return i;
        }
        return -1;
    }

    public static String describePosition(char[] chars, int len, int offset) {
        // Offsets beyond len return stringTable[12] instead of a position.
        if (offset > len) return stringTable[12];
        int line = 1;
        int col = 1;
        for (int i = 0; i < offset && i < len; i++) {
            col++;
            if (chars[i] == '\n' || chars[i] == '\r') {
                line++;
                col = 1;
                if (chars[i] == '\r' && i + 1 < len && chars[i + 1] == '\n') {
                    i++;
                }
            }
        }
        return stringTable[10] + line
            + stringTable[11] + col;
    }

    // ---- Encoding helpers ----

    private static char[] decodeChars(String s) {
        char[] arr = s.toCharArray();
        // A single-character input gets an extra XOR before the per-position pass.
        if (arr.length == 1) arr[0] ^= 2;
        return arr;
    }

    /**
     * XORs each character in place with a mask picked by its position modulo 5, then interns the
     * string so that equal table entries share one instance.
     */
    private static String decodeString(char[] chars) {
        int len = chars.length;
        char[] buf = chars;
        for (int i = 0; len > i; i++) {
            char[] local = buf;
            int idx = i;
            char c = local[idx];
            int mask;
            switch (i % 5) {
                case 0: mask = 108; break;
                case 1: mask = 123; break;
                case 2: mask = 108; break;
                case 3: mask = 26; break;
                default: mask = 2; break;
            }
            local[idx] = (char) (c ^ mask);
        }
        return new String(buf).intern();
    }
}
