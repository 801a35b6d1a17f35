package unnamed;

/**
 * Character classes of the 8-bit characters, tested by mask:
 * 1 letter, 2 '_' or '$', 8 decimal digit, 16 hex digit, 32 octal digit.
 */
final class CharClassifier {
    private static final byte[] classes = new byte[256];

    static {
        for (int c = 0; c < 256; c++) {
            int k = 0;
            if (Character.isLetter((char) c)) k |= 1;
            if (c == '_' || c == '$') k |= 2;
            if (c >= '0' && c <= '9') k |= 8 | 16;
            if (c >= '0' && c <= '7') k |= 32;
            if ((c | 0x20) >= 'a' && (c | 0x20) <= 'f') k |= 16;
            classes[c] = (byte) k;
        }
    }

    private CharClassifier() {
    }

    static boolean classify(int c, int mask) {
        return c >= 0 && c < 256 && (classes[c] & mask) != 0;
    }

    static boolean isDigitOfKind(int c, int mask) {
        return classify(c, mask);
    }

    static boolean isDigit(int c) {
        return classify(c, 8);
    }

    static boolean isDecimalDigit(int c) {
        return classify(c, 8);
    }

    static boolean isHexDigit(int c) {
        return classify(c, 16);
    }
}
