/*
 * Runnable that appends a fixed message prefix, the stored result and a newline to the main frame
 * through MainFrame.appendEncodedText, with null and 0 as its last two arguments. The prefix is
 * built once, when the class loads.
 */
package unnamed;

class IndexRefreshTask implements Runnable {

    /**
     * Built once from its literal by toXorChars and then decodeString.
     */
    private static String messagePrefix = decodeString(toXorChars(""));

    final String result;

    IndexRefreshTask(String result) {
        this.result = result;
    }

    public void run() {
        MainFrame.appendEncodedText(messagePrefix + result + "\n", null, 0);
    }

    /**
     * A one-character string has its character XORed with 0x57; any other length is returned
     * unchanged as characters.
     */
    private static char[] toXorChars(String olds) {
        char[] chars = olds.toCharArray();
        if (chars.length == 1) {
            char[] tmp = chars;
            tmp[0] ^= 0x57;
        }
        return chars;
    }

    /**
     * XORs each character in place with one of five keys chosen by its index modulo 5, then
     * interns the result.
     */
    private static String decodeString(char[] src) {
        // simple xor decoding with a five-value key
        for (int i = 0, il = src.length; i < il; ++i) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 70;
                    break;
                case 1:
                    key = 68;
                    break;
                case 2:
                    key = 1;
                    break;
                case 3:
                    key = 41;
                    break;
                default:
                    key = 87;
                    break;
            }
            src[i] = (char)(src[i] ^ key);
        }
        return new String(src).intern();
    }
}
