/*
 * A filename filter that accepts a name only if it starts with a fixed prefix set when the class
 * loads, has at least four characters, and has only ASCII digits from index 3 to the end. The
 * directory argument is never read.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

class NumberedFileFilter implements FilenameFilter {
    private static String prefix;
   
    NumberedFileFilter() {
    }

    public boolean accept(File dir, String name) {
        // The length check makes sure at least one character from index 3 on is tested, so a
        // three-character name is rejected.
        if (!name.startsWith(prefix) || name.length() < 4) {
            return false;
        }
        // Checks always start at index 3. A name whose tail from index 3 is "0042" passes, while a
        // tail of "004a" fails at the 'a'.
        for (int i = 3; i < name.length(); ++i) {
            if (name.charAt(i) < '0' || name.charAt(i) > '9') {
                return false;
            }
        }
        return true;
    }


    static {
        NumberedFileFilter.prefix = decodeString(xorChars(""));
    }

    private static char[] xorChars(final String input) {
        final char[] chars = input.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= '\u0018';
        }
        return chars;
    }

    private static String decodeString(final char[] data) {
        final int length;
        final char[] data2 = data;
        for (int i = 0, limit = length = data.length; limit > i; ++i) {
            data2[i] = (char)(data2[i] ^ ((i % 5 != 0) ? ((i % 5 != 1) ? ((i % 5 != 2) ? ((i % 5 != 3) ? '\u0018' : '\\') : '1') : '\u0013') : '\u0016'));
        }
        return new String(data2).intern();
    }
}
