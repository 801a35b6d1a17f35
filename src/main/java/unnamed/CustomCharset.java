/*
 * A Charset subclass whose name is computed once at class load by the two static helpers and
 * passed to the superclass with no aliases. Each newEncoder or newDecoder call builds a fresh
 * Latin1Encoder or CustomCharsetDecoder bound to this charset.
 */
package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;

public class CustomCharset extends Charset {
    private static String charsetName = fromXorChars(toXorChars(""));

    public CustomCharset() { super(charsetName, null); }

    public CharsetEncoder newEncoder() {
        return new Latin1Encoder(this, this, 1f, 1f);
    }

    public CharsetDecoder newDecoder() {
        return new CustomCharsetDecoder(this, this, 1f, 1f);
    }

    public boolean contains(Charset charset) {
        // True only when the argument is an instance of this object's runtime class or a subclass
        // of it; a charset of any other class is not contained.
        return getClass().isInstance(charset);
    }

    private static char[] toXorChars(String from) {
        char[] charArray = from.toCharArray();

        if (charArray.length == 1) {
            charArray[0] ^= 0x66;
        }

        return charArray;
    }

    private static String fromXorChars(char[] charArray) {
        // Each char is XORed with a key picked by its index mod 5, and the result is interned.
        for (int i = 0, l = charArray.length; i < l; ++i) {
            charArray[i] ^= i % 5 == 0 ?
                0x79 : i % 5 == 1 ?
                0x4A : i % 5 == 2 ?
                0x6E : i % 5 == 3 ?
                0x5B : 0x66;
        }

        return new String(charArray).intern();
    }
}
