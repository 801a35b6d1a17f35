package unnamed;

public class DecodeException extends Exception {
    private static String message;

    static {
        message = xorDecode(toXorChars(""));
    }

    public DecodeException() {
        super(message);
    }

    // Prepares an encoded string for decoding; single characters get an extra XOR.
    private static char[] toXorChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char)(chars[0] ^ 66);
        }

        return chars;
    }

    // Decodes the characters in place with a repeating five-value XOR key.
    private static String xorDecode(char[] chars) {
        for(int index = 0; chars.length > index; ++index) {
            char current = chars[index];
            byte key;
            switch(index % 5) {
            case 0:
                key = 75;
                break;
            case 1:
                key = 118;
                break;
            case 2:
                key = 82;
                break;
            case 3:
                key = 94;
                break;
            default:
                key = 66;
            }

            chars[index] = (char)(current ^ key);
        }

        return (new String(chars)).intern();
    }
}
