/*
 * Renders the display name of the options' base file. Without a base file, it sets a fixed label
 * on the entry info and returns null. With a base file in HTML mode, it also returns null.
 */
package unnamed;

class TypeNameResolver extends AbstractFormattedText {
    private static String nameText = xorString(xorChars(""));

    TypeNameResolver(String name) {
        super(name);
    }

    public String render(boolean renderHtml, FileEntryInfo entryInfo, Options options) {
        // The base-file check runs first, so the label is set whatever renderHtml is.
        if (options.baseFile == null) {
            FileEntryInfo.setLabel(entryInfo, nameText);
            return null;
        }
        if (renderHtml)
            return null;
        return options.baseFile.getDisplayName();
    }

    // Decodes the obfuscated string constants.
    private static char[] xorChars(String s) {
        char[] chars = s.toCharArray();
        // Single-character inputs get an extra XOR before the cyclic pass below.
        if (chars.length == 1) {
            chars[0] ^= 0x3e;
        }
        return chars;
    }

    private static String xorString(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Keys cycle every five characters by index modulo five.
            switch (i % 5) {
                case 0:
                    key = 69;
                    break;
                case 1:
                    key = 63;
                    break;
                case 2:
                    key = 32;
                    break;
                case 3:
                    key = 40;
                    break;
                default:
                    key = 62;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
