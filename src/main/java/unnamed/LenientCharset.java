/*
 * Defines a Charset whose name joins two fixed parts, the second part chosen by the replacing
 * flag. Each request for an encoder or decoder gets a new Utf16Encoder or LenientDecoder bound to
 * this charset.
 */
package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;

/**
 * Charset with its own encoder and decoder.
 */

public class LenientCharset extends Charset {

    /** flag given at construction; selects the name suffix */
    final boolean replacing;

    /** charset name parts */
    private static String[] charsetNames={decrypt(toChars("")),decrypt(toChars("")),decrypt(toChars(""))};

    /**
     * Constructor.
     */
    public LenientCharset(boolean replacing) {
        // The name is charsetNames[1] followed by charsetNames[2] when replacing, else by
        // charsetNames[0]; no aliases are given.
        super(charsetNames[1]+(replacing?charsetNames[2]:charsetNames[0]), null);
        this.replacing=replacing;
    }

    public CharsetEncoder newEncoder() {
        // Each call builds a new encoder, passing this charset twice, 2 and 2, and two
        // question-mark bytes.
        return new Utf16Encoder(this, this, 2, 2, new byte[] {'?','?'});
    }

    public CharsetDecoder newDecoder() {
        return new LenientDecoder(this, this, 1f, 1f);
    }

    public boolean contains(Charset other) {
        // Any instance of this class or a subclass counts as contained, whatever its flag.
        return this.getClass().isInstance(other);
    }
    
    private static char[] toChars(String s) {char[] chars=s.toCharArray();if (chars.length== 1) {chars[0]=(char)((int)chars[0]^78);}return chars;}
    
    private static String decrypt(char[] chars) {
        for (int a=0,b=chars.length;a<b;a++) {
            switch (a%5) {
                case 0: chars[a]=(char)((int)chars[a]^91); break;
                case 1: chars[a]=(char)((int)chars[a]^127); break;
                case 2: chars[a]=(char)((int)chars[a]^104); break;
                case 3: chars[a]=(char)((int)chars[a]^25); break;
                default: chars[a]=(char)((int)chars[a]^78); break;
            }
        }
        return new String(chars).intern();
    }
}
