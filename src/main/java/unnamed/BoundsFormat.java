/*
 * Packs ints into printable chars, six bits per char offset by 32, most significant group first.
 * For example, 65 encodes as the chars 32, 32, 33, 33, and decodeInt turns them back into 0, 0, 1,
 * then 65. With four chars only the low 24 bits survive, so -1 decodes as 16777215.
 */
package unnamed;

public final class BoundsFormat {
    /**
     * Reused by encodeInt(int) and encodeFourInts, which each return a new String built from it.
     */
    private static char[] buffer = new char[16];

    private BoundsFormat() {

    }

    public static String encodeInt(int value) {
        int remaining = value;
        for (int index = 3; index >= 0; --index) {
            // The arithmetic shift carries sign bits into the upper groups, but those bits never
            // reach the output.
            buffer[index] = (char) (32 + (remaining & 0x3f));
            remaining >>= 6;
        }
        return new String(buffer, 0, 4);
    }

    public static void encodeInt(int value, char[] chars, int offset) {
        encodeInt(value, chars, offset, 4);
    }

    public static void encodeInt(int value, char[] chars, int offset, int count) {
        int remaining = value;
        for (int index = count - 1; index >= 0; --index) {
            chars[index + offset] = (char) (32 + (remaining & 0x3f));
            remaining >>= 6;
        }
    }

    /**
     * Lays the four values side by side in 16 chars; read them back with decodeInt at offsets 0,
     * 4, 8 and 12.
     */
    public static String encodeFourInts(int a, int b, int c, int d) {
        encodeInt(a, buffer, 0);
        encodeInt(b, buffer, 4);
        encodeInt(c, buffer, 8);
        encodeInt(d, buffer, 12);
        return new String(buffer, 0, 16);
    }

    public static int decodeInt(String text, int offset) {
        return decodeInt(text, offset, 4);
    }

    public static int decodeInt(String text, int offset, int count) {
        int result = 0;
        for (int idx = 0; idx < count; ++idx) {
            result = (result << 6) + text.charAt(offset + idx) - 32;
        }
        return result;
    }
}
