/*
 * Groups a set of public style settings (display name, case and word matching, length limit,
 * padding, colors, prefix and suffix) with overridable hooks whose base versions return fixed
 * results. The two text hooks return entries of a string table decoded once at class load. The
 * enabled, decoder and writer hooks return false or null. getSharedOptions lazily builds one
 * WhitespaceScanner and keeps it in a static field of TokenKinds.
 */
package unnamed;

import java.awt.Color;
import java.nio.charset.Charset;

class AbstractStyle {
    public String displayName;
    public boolean caseSensitive;
    public int maxLength;
    public boolean wholeWord;
    public boolean wrapLines;
    public char separator;
    public String pattern;
    public char padChar = ' ';
    public Color background = Color.white;
    public String prefix = "";
    public String suffix = "";
    public boolean quoteEnabled;
    public boolean trimmed;
    /**
     * Decoded once during class initialization; encodeText returns index 0 and encodeWithCharset
     * returns index 1.
     */
    private static String[] encodedStrings = {
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
    };

    private AbstractStyle() {
    }

    /**
     * Ignores every argument and returns the same table entry on each call.
     */
    protected String encodeWithCharset(OptionsStore storage, char[] viewChars,
                                       int position, Charset charset, String text) {
        return encodedStrings[1];
    }

    protected String encodeText(OptionsStore storage,
                                     char[] viewChars, int position, String value) {
        return encodedStrings[0];
    }

    protected boolean isEnabled() {
        return false;
    }

    protected ShortKeyedReader createDecoder() {
        return null;
    }

    /**
     * On the first call this creates a WhitespaceScanner and stores it in
     * TokenKinds.defaultMatcher. Later calls, and any code that reads that field, share that one
     * instance.
     */
    public Handler getSharedOptions() {
        return TokenKinds.defaultMatcher == null ? (TokenKinds.defaultMatcher =
                            new WhitespaceScanner()) :
               TokenKinds.defaultMatcher;
    }

    public TokenSink createWriter() {
        return null;
    }

    public String describe(OptionsStore adapter) {
        return pattern;
    }

    // Lets IndexRegistry create instances despite the private constructor.
    AbstractStyle(IndexRegistry registry) {
        this();
    }

    /**
     * A one-character input gets an extra XOR with this class's own constant before xorDecode
     * applies its cycle; inputs of any other length pass through unchanged.
     */
    private static char[] toXorChars(String in) {
        char[] chars = in.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x22;
        }
        return chars;
    }

    /**
     * XORs each char in place with a key taken from a five-value cycle chosen by i % 5, then
     * interns the result so equal decoded strings share one instance.
     */
    private static String xorDecode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= (i % 5 == 0 ? 50 : i % 5 == 1 ? 47 : i % 5 == 2 ? 16 : i % 5 == 3 ? 76 : 34);
        }
        return (new String(chars)).intern();
    }
}
