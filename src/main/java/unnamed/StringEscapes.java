/*
 * Escapes strings into a tab-safe form and joins or splits tab-separated fields. escape keeps
 * characters 32 to 127 and writes other characters either as three octal digits or as a prefix
 * plus four hex digits. unescape reads backslash pairs, u followed by four hex digits, and three
 * octal digits within a range. Each join and split method has a counterpart that skips escaping.
 */
package unnamed;

import java.util.List;

public final class StringEscapes {

    private StringEscapes()
    {
    }

    public static String escape(String s)
    {
        return escape(s, true);
    }

    public static String escape(String s, boolean escapeControls)
    {
        StringBuilder sb = new StringBuilder(s.length());
        for(int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            // Backslash is tested first so it is never copied as plain ASCII.
            if(c == '\\')
                sb.append(strings[1]);
            else if(c >= 32 && c < 128 || !escapeControls && (c == '\n' || c == '\r' || c == '\t'))
                sb.append(c);
            else
            if(c < 256)
            {
                // Characters below 256 become a backslash followed by three octal digits from bits
                // 7-6, 5-3 and 2-0; newline (10) gives 0, 1 and 2.
                sb.append('\\');
                char digit = (char)((c & 192) >> 6);
                sb.append((char)(48 + digit));
                digit = (char)((c & 56) >> 3);
                sb.append((char)(48 + digit));
                digit = (char)(c & 7);
                sb.append((char)(48 + digit));
            } else
            {
                sb.append(strings[0]);
                // The hex digits are padded to four, so 0x3A9 becomes 03a9 after the prefix.
                String hex = Integer.toHexString(c);
                int j = 4 - hex.length();
                for(int k = 0; k < j; k++)
                    sb.append('0');

                sb.append(hex);
            }
        }

        return sb.toString();
    }

    public static String unescape(String s, int i, int j)
    {
        StringBuilder sb = new StringBuilder(j - i);
        for(int k = i; k < j; k++)
            if(s.charAt(k) != '\\')
            {
                sb.append(s.charAt(k));
            } else
            {
                // A lone backslash at the end of the range is dropped.
                if(++k >= j)
                    break;
                if(s.charAt(k) == '\\')
                    sb.append('\\');
                else
                if(s.charAt(k) == 'u')
                {
                    // With fewer than four characters after the u, the u is dropped and the
                    // following characters are read as plain text.
                    if(k + 5 > j)
                        continue;
                    try
                    {
                        sb.append((char)Integer.parseInt(s.substring(k + 1, k + 5), 16));
                    }
                    catch(NumberFormatException _ex) { }
                    // An unparsable hex group is dropped, but its four characters are still
                    // skipped.
                    k += 4;
                } else
                if(k + 2 < j)
                {
                    // Octal needs two more characters in range: 012 gives (0<<6)+(1<<3)+2 = 10.
                    // With fewer, only the escaped character is dropped and the rest is read as
                    // plain text.
                    int l = s.charAt(k) - 48;
                    sb.append((char)((l << 6) + ((s.charAt(++k) - 48) << 3) + (s.charAt(++k) - 48)));
                }
            }

        return sb.toString();
    }

    /**
     * Values are escaped with controls on, so a tab inside a value becomes octal and cannot be
     * taken for a separator.
     */
    public static String join(String values[])
    {
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < values.length; i++)
        {
            if(i > 0)
                sb.append("\t");
            sb.append(escape(values[i]));
        }

        return sb.toString();
    }

    public static String escapeAndJoin(List list)
    {
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < list.size(); i++)
        {
            if(i > 0)
                sb.append("\t");
            // Elements must be Strings; any other type fails the cast.
            sb.append(escape((String)list.get(i)));
        }

        return sb.toString();
    }

    /**
     * Joins without escaping, so a value that contains a tab comes back as extra fields when
     * split.
     */
    public static String join(List list)
    {
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < list.size(); i++)
        {
            if(i > 0)
                sb.append("\t");
            sb.append((String)list.get(i));
        }

        return sb.toString();
    }

    public static String[] split(String s)
    {
        return split(s, 0, s.length());
    }

    public static String[] split(String s, int i, int j)
    {
        // The array holds one more field than there are tabs in the range, so an empty range
        // yields one empty field and a trailing tab yields a final empty field.
        int k = 1;
        for(int l = i; l < j; l++)
            if(s.charAt(l) == '\t')
                k++;

        String parts[] = new String[k];
        boolean done = false;
        int start = i;
        for(int count = 0; !done; start++)
        {
            int end = s.indexOf('\t', start);
            if(end == -1 || end > j)
            {
                end = j;
                done = true;
            }
            parts[count++] = unescape(s, start, end);
            // start moves to the tab position, and the loop's start++ then steps past it.
            start = end;
        }

        return parts;
    }

    public static String joinRaw (String values[]) {
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < values.length; i++)
        {
            if(i > 0)
                sb.append("\t");
            sb.append(values[i]);
        }

        return sb.toString();
    }

    /**
     * Splits fields the same way as split but returns raw substrings without unescaping.
     */
    public static String[] splitRaw(String s, int i, int j)
    {
        int k = 1;
        for(int l = i; l < j; l++)
            if(s.charAt(l) == '\t')
                k++;

        String parts[] = new String[k];
        boolean done = false;
        int start = i;
        for(int count = 0; !done; start++)
        {
            int end = s.indexOf('\t', start);
            if(end == -1 || end > j)
            {
                end = j;
                done = true;
            }
            parts[count++] = s.substring(start,end);
            start = end;
        }

        return parts;
    }

    private static char[] stringToChars(String source)
    {
        char[] chars = source.toCharArray();
        if(chars.length == 1)
            chars[0] = (char)(chars[0] ^ 0x5c);
        return chars;
    }

    private static String xorToString(char chars[])
    {
        int len = chars.length;
        for(int i = 0; i < len; i++)
            chars[i] = (char)(chars[i] ^ (char)(i % 5 == 0 ? 79 : i % 5 == 1 ? 30 : i % 5 == 2 ? 49 : i % 5 == 3 ? 40 : 92));
        return (new String(chars)).intern();
    }

    private static String[] strings = {xorToString(stringToChars("")),
            xorToString(stringToChars(""))};
}
