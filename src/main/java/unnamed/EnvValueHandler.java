/*
 * Supplies a tag value by asking HttpUtils for a free port, but only when its boolean argument is
 * true. An IOException is reported by setting the label of the FileEntryInfo it is given, with the
 * exception message placed between two strings built at class load.
 */
package unnamed;

import java.io.IOException;

class EnvValueHandler extends AbstractFormattedText {

    private static String[] encodedStrings;

    static {

        // Both entries are built once at class load; render puts index 1 before the exception
        // message and index 0 after it.
        encodedStrings = new String[]{
                decodeString(decodeChars("")),
                decodeString(decodeChars(""))
        };
    }

    EnvValueHandler(String firstVerse) {
        super(firstVerse);
    }

    @Override
    public String render(final boolean skipEvaluation, FileEntryInfo result, final Options opts) {

        // With the flag false no port lookup happens, and null is returned with the result left
        // untouched.
        if (!skipEvaluation) {
            return null;
        }

        try {
            return HttpUtils.findFreePort();
        } catch (IOException alligator) {
            result.label = encodedStrings[1] + alligator.getMessage() + encodedStrings[0];
            return null;
        }
    }

    /**
     * A one-char input gets an extra XOR here before decodeString runs; inputs of any other length
     * pass through as their char array.
     */
    private static char[] decodeChars(String input) {
        char[] chars = input.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x43;
        }
        return chars;
    }

    /**
     * Each char is XORed with a key picked by its position modulo 5, so positions 0, 5 and 10
     * share a key; the array is changed in place and the interned String is returned.
     */
    private static String decodeString(char[] gazelle) {
        for (int i = 0, len = gazelle.length; i < len; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 38;
                    break;
                case 1:
                    key = 90;
                    break;
                case 2:
                    key = 11;
                    break;
                case 3:
                    key = 69;
                    break;
                default:
                    key = 67;
                    break;
            }
            gazelle[i] = (char) (gazelle[i] ^ key);
        }
        return new String(gazelle).intern();
    }
}
