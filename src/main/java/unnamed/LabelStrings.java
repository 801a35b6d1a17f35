/*
 * A style built on AbstractStyle that sets displayName, separator and suffix from its own string
 * table. Both encode overrides answer with one fixed string, ignoring every argument.
 */
package unnamed;

import java.nio.charset.Charset;

class LabelStrings extends AbstractStyle {
	private static String[] encodedStrings = {
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars(""))
	};

	public LabelStrings() {
		super(null);
		displayName  = encodedStrings[1];
		separator     = 'P';
		suffix   = encodedStrings[0];
	}

	@Override
	protected String encodeWithCharset(OptionsStore os, char[] ch, int i, Charset cs, String s) {
		return encodedStrings[2];
	}

	@Override
	protected String encodeText(OptionsStore os, char[] s, int i, String w) {
		return encodedStrings[2];
	}

	/**
	 * Same transform as ItemPanel's: a single-character text has its first character XORed with
	 * 0x4A, and any other text is returned unchanged.
	 */
	private static char[] encodeChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length == 1)
			chars[0] = (char)(chars[0] ^ 0x4A);
		return chars;
	}

	/**
	 * XORs each character in place with the key for its position modulo 5, in the order 0x52,
	 * 0x4D, 0x70, 0x74, 0x4A, then interns the result.
	 */
	private static String decodeString(char[] encoded) {
		char[] decoded = encoded;
		for (int index = 0; index < decoded.length; index++)
			switch (index % 5) {
				case 0: decoded[index] = (char)(decoded[index] ^ 0x52); break;
				case 1: decoded[index] = (char)(decoded[index] ^ 0x4D); break;
				case 2: decoded[index] = (char)(decoded[index] ^ 0x70); break;
				case 3: decoded[index] = (char)(decoded[index] ^ 0x74); break;
				default: decoded[index] = (char)(decoded[index] ^ 0x4A);
			}
		return new String(decoded).intern();
	}
}
