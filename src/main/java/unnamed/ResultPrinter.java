/*
 * Runnable that appends a prefix, the given result and a newline through
 * MainFrame.appendEncodedText; the prefix is built once at class load by the two XOR helpers.
 */
package unnamed;

class ResultPrinter implements Runnable {
    private static String prefix = xorDecode(toXorChars(""));

    final String result;
    
    ResultPrinter(String result) {
        this.result = result;
    }
    
    public void run() {
        MainFrame.appendEncodedText(prefix + result + "\n", null, 0);
    }
    
    /**
     * Only a one-character input is altered, by XOR with a fixed mask; longer or empty input
     * passes through.
     */
    private static char[] toXorChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ '\u0065');
        }
        return chars;
    }
    
    private static String xorDecode(char[] encodedChars) {
        int len = encodedChars.length;
        char[] chars = encodedChars;
        // Each char is XORed with one of five masks picked by index modulo 5, so index 7 takes the
        // case 2 mask; the array is changed in place.
        for (int i = 0; i < len; ++i) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 0x75;
                    break;
                case 1:
                    mask = 0x57;
                    break;
                case 2:
                    mask = 0x4D;
                    break;
                case 3:
                    mask = 0x1D;
                    break;
                case 4:
                default:
                    mask = 0x65;
                    break;
            }
            chars[i] ^= mask;
        }
        return new String(chars).intern();
    }
    
}
