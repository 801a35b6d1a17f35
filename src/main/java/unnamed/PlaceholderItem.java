/*
 * A BaseItem with no underlying value that always displays a fixed string loaded once per class.
 */
package unnamed;

class PlaceholderItem extends BaseItem {
    private static String placeholder = decodeString(xorChars(""));
   
    public PlaceholderItem() {
        // Gives the base class null, because this item stands for no real entry.
        super(null);
    }

    /**
     * Every instance returns the same interned string, so any list or combo that uses toString
     * shows that text.
     */
    public String toString() {
        return placeholder;
    }

    private static char[] xorChars(final String input) {
        final char[] chars = input.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= '\u0072';
        }
        return chars;
    }

    private static String decodeString(final char[] data) {
        final int length;
        final char[] data2 = data;
        for (int i = 0, limit = length = data.length; limit > i; ++i) {
            data2[i] = (char)(data2[i] ^ ((i % 5 != 0) ? ((i % 5 != 1) ? ((i % 5 != 2) ? ((i % 5 != 3) ? '\u0072' : ',') : 'p') : '_') : ' '));
        }
        return new String(data2).intern();
    }
}
