/*
 * Wraps a DesktopOwner for drag and drop, exposing its expression as the key and its name, or the
 * key if there is none, as the display name. One shared DataFlavor is built when the class loads.
 */
package unnamed;

import java.awt.datatransfer.DataFlavor;

public class TransferData {
    /**
     * Created once in the static block and shared by every instance.
     */
    private static DataFlavor flavor;
    private transient DesktopOwner source;

    public TransferData(DesktopOwner source) {
        this.source = source;
    }

    public static DataFlavor getFlavor() {
        return flavor;
    }

    public String getKey() {
        return this.source.getExpression();
    }

    public String getDisplayName() {
        String name = this.source.getName();

        // Falls back to the key only when the owner has no name.
        if (name != null) {
            return name;
        }

        return this.getKey();
    }

    public DesktopOwner getSource() {
        return this.source;
    }

    /**
     * Returns the string's own char array; a one-character string has its character XORed with a
     * fixed value first.
     */
    private static char[] toXorChars(String s) {
        char[] c = s.toCharArray();
        if (c.length == 1) {
            c[0] = (char)(c[0] ^ 119);
        }
        return c;
    }

    /**
     * Rewrites the array in place, XORing each character with a key chosen by its position modulo
     * five, and returns the interned string.
     */
    private static String xorDecode(char[] chars) {
        int length = chars.length;
        char[] buffer = chars;
        for (int i = 0; length > i; ++i) {
            char[] target = buffer;
            int pos = i;
            char c = target[pos];
            int key;
            switch (i % 5) {
                case 0: {
                    key = 117;
                    break;
                }
                case 1: {
                    key = 28;
                    break;
                }
                case 2: {
                    key = 52;
                    break;
                }
                case 3: {
                    key = 51;
                    break;
                }
                default: {
                    key = 119;
                    break;
                }
            }

            target[pos] = (char)(c ^ key);
        }

        return new String(buffer).intern();
    }

    static {
        // The MIME type string embeds this class's name, which ties the flavor to TransferData;
        // the second argument is the human-readable flavor name.
        TransferData.flavor = new DataFlavor(TransferData.xorDecode(TransferData.toXorChars("")) + TransferData.class.getName() + "", TransferData.xorDecode(TransferData.toXorChars("")));
    }
}
