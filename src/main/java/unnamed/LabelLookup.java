/*
 * Maps four fixed keys, matched ignoring case, to replacement strings and returns any other text
 * unchanged. Both the keys and the replacements are decoded during class initialization through
 * the same XOR helpers, so lookup only compares strings.
 */
package unnamed;

public class LabelLookup {
    /**
     * The digit in each name is the encodedStrings index whose key it replaces.
     */
    private static String replacement1, replacement3, replacement2, replacement0;
    private static String[] encodedStrings = {
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
    };

    static {
        replacement1 = xorDecode(toXorChars(""));
        replacement3 = xorDecode(toXorChars(""));
        replacement2 = xorDecode(toXorChars(""));
        replacement0 = xorDecode(toXorChars(""));
    }

    /**
     * Keys are tried in the order 1, 3, 2, 0 and the first match wins. A null argument throws
     * NullPointerException at the first equalsIgnoreCase call.
     */
    public static String lookup(String text) {
        if (text.equalsIgnoreCase(encodedStrings[1])) {
            return replacement1;
        }
        if (text.equalsIgnoreCase(encodedStrings[3])) {
            return replacement3;
        }
        if (text.equalsIgnoreCase(encodedStrings[2])) {
            return replacement2;
        }
        if (text.equalsIgnoreCase(encodedStrings[0])) {
            return replacement0;
        }
        return text;
    }

    /**
     * A single-character input is XORed with this class's constant first; longer or empty inputs
     * are unchanged.
     */
    private static char[] toXorChars(String in) {
        char[] chars = in.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x7B;
        }
        return chars;
    }

    /**
     * XORs in place with a five-value cycle picked by i % 5 and interns the decoded string.
     */
    private static String xorDecode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= (i % 5 == 0 ? 92 : i % 5 == 1 ? 61 : i % 5 == 2 ? 27 : i % 5 == 3 ? 126 : 123);
        }
        return (new String(chars)).intern();
    }
}
