/*
 * Item that passes null to its base, starts enabled, and always renders as one fixed label
 * computed once at class load.
 */
package unnamed;

class StringValueNode extends BaseItem {
    /**
     * Built by the two helpers below when the class initializes.
     */
    private static String label2 = xorString(xorChars(""));

    public StringValueNode() {
        super(null);
        enabled = true;
    }

    public String toString() {
        return label2;
    }

    // Decodes the obfuscated string constants.
    private static char[] xorChars(String s) {
        char[] chars = s.toCharArray();
        // Single-character inputs are XORed twice in total: once here and once in the cyclic pass.
        if (chars.length == 1) {
            chars[0] ^= 0x6c;
        }
        return chars;
    }

    private static String xorString(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Keys repeat every five characters, chosen by the index modulo five.
            switch (i % 5) {
                case 0:
                    key = 61;
                    break;
                case 1:
                    key = 81;
                    break;
                case 2:
                    key = 111;
                    break;
                case 3:
                    key = 82;
                    break;
                default:
                    key = 108;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
