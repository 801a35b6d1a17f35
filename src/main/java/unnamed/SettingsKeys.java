/*
 * Non-instantiable holder for one lookup key string, built at class load by XORing its characters
 * against a five-value cycling key and interning the result, then returned by getLookupKey.
 */
package unnamed;

public final class SettingsKeys {
	private static String lookupKey = decodeText(toCharBuffer(""));

	private SettingsKeys() {
	}

	public static String getLookupKey() {
		return lookupKey;
	}

	private static char[] toCharBuffer(String obfuscated) {
		char[] chars = obfuscated.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^ 20);
		}
		return chars;
	}

	/**
	 * Position i uses key number i % 5, so the key pattern repeats every five characters.
	 */
	private static String decodeText(char[] data) {
		for (int i = 0; i < data.length; i++) {
			int key;
			switch ((i % 5) + 0) {
			case 0:
				key = 9;
				break;
			case 1:
				key = 121;
				break;
			case 2:
				key = 15;
				break;
			case 3:
				key = 96;
				break;
			default:
				key = 20;
				break;
			}
			data[i] = (char) (data[i] ^ key);
		}
		return new String(data).intern();
	}
}
