/*
 * Gathers the charsets the program offers and converts between chars and bytes with them. At class
 * load it creates three charsets of its own, keeping an empty array if they are refused by name,
 * and fills a map from charset name to byte-order-mark bytes. The getters look up named charsets
 * lazily and cache them in static fields. encode and decode wrap NIO encoders and decoders and
 * turn any coding failure into a PostScriptDataException. decode also skips a known mark or
 * records detected byte order on its DecodedText result, and getAllCharsets joins all of these
 * into one cached list.
 */
package unnamed;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.MalformedInputException;
import java.nio.charset.UnmappableCharacterException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CharsetUtil {

    private static CustomCharset customCharset;
    private static Charset charsets[];
    private static List allCharsets;
    private static Charset primaryCharset;
    private static Charset bomCharset;
    private static Charset utf16LittleEndian;
    private static Charset utf16BigEndian;
    private static Charset utf32LittleEndian;
    private static boolean utf32LittleEndianLoaded;
    private static Charset utf32BigEndian;
    private static boolean utf32BigEndianLoaded;
    private static Charset secondaryCharset;
    private static Map byteOrderMarks;


    private static String[] encodedStrings = {

            decodeString(decodeChars("")),

            decodeString(decodeChars("")),

            decodeString(decodeChars(""))
            ,

            decodeString(decodeChars("")),

            decodeString(decodeChars("")),

            decodeString(decodeChars("")),

            decodeString(decodeChars("")),

            decodeString(decodeChars("")),

            decodeString(decodeChars("")),

            decodeString(decodeChars("")),

            decodeString(decodeChars("")),

            decodeString(decodeChars("")),

            decodeString(decodeChars("")),

            decodeString(decodeChars(""))
    };

    static {
        // Either all three charsets are kept or, on the exception, none are, so charsets is never
        // null.
        try {
            customCharset = new CustomCharset();
            charsets = (new Charset[]{customCharset, new LenientCharset(false), new LenientCharset(true)});
        } catch (IllegalCharsetNameException e) {
            // their hidden names read as empty, which Charset refuses: go on without the own charsets
            charsets = new Charset[0];
        }
        // Keyed by the same strings the getters pass to Charset.forName, and read back through
        // getByteOrderMark using charset.name().
        byteOrderMarks = new HashMap();
        byteOrderMarks.put(encodedStrings[7], new byte[]{});
        byteOrderMarks.put(encodedStrings[0], new byte[]{});
        byteOrderMarks.put(encodedStrings[13], new byte[]{});
        byteOrderMarks.put(encodedStrings[1], new byte[]{});
        byteOrderMarks.put(encodedStrings[8], new byte[]{});
        byteOrderMarks.put(decodeString(decodeChars("")), new byte[]{});
        byteOrderMarks.put(decodeString(decodeChars("")), new byte[]{});
        byteOrderMarks.put(decodeString(decodeChars("")), new byte[]{});
        byteOrderMarks.put(decodeString(decodeChars("")), new byte[]{});
        byteOrderMarks.put(decodeString(decodeChars("")), new byte[]{});
    }


    public static ByteBuffer encode(char[] source, int start, int length, Charset charset) throws PostScriptDataException {

        // A new encoder on each call, so no coding state is shared between calls.
        CharsetEncoder encoder = charset.newEncoder();


        CharBuffer input = CharBuffer.wrap(source, start, length);



        try {

            return encoder.encode(input);

        } catch (MalformedInputException | UnmappableCharacterException exception) {

        } catch (CharacterCodingException exception) {

        }




        // Both catch arms drop the exception and fall through to this point, so every coding
        // failure ends in the same PostScriptDataException, whose message is built from
        // encodedStrings[2] and the charset name.
        String message = encodedStrings[2] + charset.name() + "";




        int index = -1;

        // reset returns the encoder to its initial state, because canEncode throws
        // IllegalStateException while an encoding operation is still in progress.
        encoder.reset();

        // Looks, from start, for the first char that canEncode rejects on its own; index stays -1
        // when none is rejected and is passed on as the exception's position.
        for (int i = start; i < length; i++) {
            if (!encoder.canEncode(source[i])) {
                index = i;
                break;
            }
        }



        throw new PostScriptDataException(message, index);
    }


    public static DecodedText decode(byte[] source, int start, int length, Charset charset) throws PostScriptDataException {

        DecodedText result = new DecodedText();



        String charsetName = charset.name();



        int offset = start;

        // null when the charset's name has no entry in the map.
        byte bom[] = getByteOrderMark(charset);

        // A mark is compared only when enough bytes remain for it. On a full match the result is
        // flagged and offset moves past the mark; otherwise decoding starts at start with no flag.
        // The else-if branches below run only when there is no mark entry or too few bytes remain.
        if (bom != null && length - offset >= bom.length) {

            boolean mismatch = false;

            for (int i = 0; i < bom.length; i++) {
                if (source[i] != bom[i]) {
                    mismatch = true;
                    break;
                }
            }

            if (!mismatch) {

                result.setBomDetected(true);
                offset += bom.length;

            }
        } else if (charsetName.equals(encodedStrings[3])) {
            // Needs two bytes: FE FF flags a mark and records getUtf16BigEndian, FF FE flags a
            // mark and records getUtf16LittleEndian, and anything else records big-endian without
            // a flag. offset is not moved here.
            if (length - offset >= 2) {
                if (source[0] == -2 && source[1] == -1) {
                    result.setBomDetected(true);
                    result.setDetectedCharset(getUtf16BigEndian());
                } else if (source[0] == -1 && source[1] == -2) {
                    result.setBomDetected(true);
                    result.setDetectedCharset(getUtf16LittleEndian());
                } else {
                    result.setDetectedCharset(getUtf16BigEndian());
                }
            }
        } else if (charsetName.equals(encodedStrings[5])) {
            // The same test over four bytes: 00 00 FE FF gives getUtf32BigEndian, FF FE 00 00
            // gives getUtf32LittleEndian, and no mark falls back to big-endian.
            if (length - offset >= 4) {
                if (source[0] == 0 && source[1] == 0 && source[2] == -2 && source[3] == -1) {
                    result.setBomDetected(true);
                    result.setDetectedCharset(getUtf32BigEndian());
                } else if (source[0] == -1 && source[1] == -2 && source[2] == 0 && source[3] == 0) {
                    result.setBomDetected(true);
                    result.setDetectedCharset(getUtf32LittleEndian());
                } else {
                    result.setDetectedCharset(getUtf32BigEndian());
                }
            }
        }



        // Decoding always uses the charset passed in; a detected charset is only recorded on the
        // result.
        CharsetDecoder decoder = charset.newDecoder();


        // Covers the bytes from offset up to index length; for example, start 0, length 10 and a
        // 2-byte mark give offset 2 and 8 bytes at positions 2 to 9.
        ByteBuffer sourceBuffer = ByteBuffer.wrap(source, offset, length - offset);



        try {

            CharBuffer decoded = decoder.decode(sourceBuffer);
            result.setCharBuffer(decoded);

            return result;

        } catch (MalformedInputException | UnmappableCharacterException exception) {

        } catch (CharacterCodingException exception) {

        }




        // As in encode, both catch arms fall through, and the failure position is reported as -1.
        String message = CharsetUtil.encodedStrings[4] + charset.name() + "";


        throw new PostScriptDataException(message, -1);
    }

    public static List getAllCharsets() {
        // Built on the first call and then cached as an unmodifiable list. The order is an entry
        // wrapping null, then the primary, secondary and mark charsets, the two UTF-16 getters,
        // every installed charset that can encode, and finally the charsets of this class. A
        // charset may therefore appear twice.
        if (allCharsets == null) {
            List result = new ArrayList();
            result.add(new CharsetChoice(null));
            result.add(new CharsetChoice(getPrimaryCharset()));
            result.add(new CharsetChoice(getSecondaryCharset()));
            result.add(new CharsetChoice(getBomCharset()));
            result.add(new CharsetChoice(getUtf16LittleEndian()));
            result.add(new CharsetChoice(getUtf16BigEndian()));

            for (Charset charset : Charset.availableCharsets().values()) {
                if (charset.canEncode()) {
                    result.add(new CharsetChoice(charset));
                }
            }

            for (Charset charset : charsets) {
                result.add(new CharsetChoice(charset));
            }

            allCharsets = Collections.unmodifiableList(result);
        }



        return allCharsets;
    }


    public static Charset getPrimaryCharset() {
        if (primaryCharset == null) {
            try {
                primaryCharset = Charset.forName(encodedStrings[12]);
            } catch (IllegalCharsetNameException e) {
                // its hidden name reads as empty, which Charset refuses: the system's charset stands in
                primaryCharset = getSystemCharset();
            }
        }
        return primaryCharset;
    }


    public static Charset getBomCharset() {
        if (bomCharset == null) {
            bomCharset = Charset.forName(encodedStrings[7]);
        }
        return bomCharset;
    }


    public static Charset getUtf16LittleEndian() {
        if (utf16LittleEndian == null) {

            utf16LittleEndian = Charset.forName(encodedStrings[13]);
        }
        return utf16LittleEndian;
    }


    public static Charset getUtf16BigEndian() {
        if (utf16BigEndian == null) {
            utf16BigEndian = Charset.forName(encodedStrings[0]);
        }
        return utf16BigEndian;
    }


    public static Charset getUtf32LittleEndian() {
        // The flag is set before the lookup, so if Charset.forName throws, later calls return null
        // instead of trying again; the null-checked getters above retry.
        if (!utf32LittleEndianLoaded) {
            utf32LittleEndianLoaded = true;
            utf32LittleEndian = Charset.forName(encodedStrings[8]);
        }
        return utf32LittleEndian;
    }


    public static Charset getUtf32BigEndian() {
        if (!utf32BigEndianLoaded) {
            utf32BigEndianLoaded = true;
            utf32BigEndian = Charset.forName(encodedStrings[1]);
        }
        return utf32BigEndian;
    }


    public static Charset getSecondaryCharset() {
        if (secondaryCharset == null) {
            secondaryCharset = Charset.forName(encodedStrings[11]);
        }
        return secondaryCharset;
    }

    public static Charset findCharset(String charsetName) {

        // Names starting with encodedStrings[6] are first matched exactly against the charsets of
        // this class; any other name, or a prefixed name with no match, goes to Charset.forName,
        // which throws for unknown names.
        if (charsetName.startsWith(encodedStrings[6])) {
            for (Charset charset : charsets) {
                if (charset.name().equals(charsetName)) {
                    return charset;
                }
            }
        }

        return Charset.forName(charsetName);
    }

    public static CustomCharset getCustomCharset() {
        return customCharset;
    }

    public static byte[] getByteOrderMark(Charset charset) {
        return (byte[]) byteOrderMarks.get(charset.name());
    }

    public static Charset getSystemCharset() {

        try {

            // Loads a class and one of its no-argument static methods by name through reflection,
            // and setAccessible allows a non-public method to be called. Any Throwable, or a null
            // result, falls back to Charset.defaultCharset().
            Class c = Class.forName(encodedStrings[10]);

            Method method = c.getDeclaredMethod(encodedStrings[9]);

            method.setAccessible(true);

            String name = (String) method.invoke(null);

            if (name != null) {
                return Charset.forName(name);
            }

        } catch (Throwable t) {
        }

        return Charset.defaultCharset();
    }


    private static char[] decodeChars(String encoded) {
        char[] chars = encoded.toCharArray();
        // Only a single-character input is changed, XORed with 'r'.
        if (chars.length == 1) {
            chars[0] ^= 'r';
        }
        return chars;
    }


    // XOR each character with a repeating five-value key.
    private static String decodeString(char[] chars) {
        int count = chars.length;
        char[] buffer = chars;
        for (int index = 0; count > index; index++) {

            char[] target = buffer;
            int pos = index;
            char ch = target[pos];
            int key;
            // For example, index 6 gives 6 % 5 = 1 and key 5.
            switch (index % 5) {
                case 0:
                    key = 122;
                    break;

                case 1:
                    key = 5;
                    break;

                case 2:
                    key = 71;
                    break;

                case 3:
                    key = 20;
                    break;

                default:
                    key = 114;
                    break;
            }
            target[pos] = (char) (ch ^ key);
        }

        // The array is changed in place before the String is made and interned.
        return (new String(buffer)).intern();
    }
}
