/*
 * Maps the integer codes 92, 93, 95, 97 and 100 to IdLabel entries whose labels come from a static
 * string table built at class load, and uses the table's sixth entry as its text form.
 */
package unnamed;

/**
 * This map holds labels for the codes 100, 97, 95, 93 and 92.
 */
class NavigationKeyMap extends BaseItem {

	private static String[] lookupStrings = new String[] {
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars(""))
    };

	/**
	 * Creates a new instance of this class.
	 */
	public NavigationKeyMap() {
		// Passes null to BaseItem, then fills the inherited properties map; each key is also its
		// IdLabel's id, and table indexes run opposite to code order (100 takes entry 0, 92 takes
		// entry 4).
		super(null);
		this.count = 3 ;
		this.properties.put(92, new IdLabel(92, lookupStrings[4]));
		this.properties.put(93, new IdLabel(93, lookupStrings[3]));
		this.properties.put(95, new IdLabel(95, lookupStrings[2]));
		this.properties.put(97, new IdLabel(97, lookupStrings[1]));
		this.properties.put(100, new IdLabel(100, lookupStrings[0]));
	}

	/**
	 * Returns the string representation of the object.
	 *
	 * @return a String
	 */
	@Override
	public String toString() {
		return lookupStrings[5] ;
	}

    /**
     * Changes the input only when it has exactly one character, XORing that one with 0x49; empty
     * or longer inputs come back as plain char arrays.
     */
    private static char[] decodeChars(String s) {
        char[] buf = s.toCharArray();
        if (buf.length == 1) {
            buf[0] ^= 0x49;
        }
        return buf;
    }

    /**
     * Rewrites the array in place, XORing each char with one of five constants picked by its index
     * modulo 5, then returns the interned String of the result.
     */
    private static String decodeString(char[] str) {
        int i = 0;
        char[] buf = str;
        final int loc = str.length;
        final int SIZE = loc;
        while (SIZE > i) {
            switch (i % 5) {
            case 0:
                buf[i] = (char) (buf[i] ^ (char) 0xd);
                break;
            case 1:
                buf[i] = (char) (buf[i] ^ (char) 0x2e);
                break;
            case 2:
                buf[i] = (char) (buf[i] ^ (char) 0x18);
                break;
            case 3:
                buf[i] = (char) (buf[i] ^ (char) 0x79);
                break;
            default:
                buf[i] = (char) (buf[i] ^ (char) 0x49);
                break;
            }
            i += 1;
        }
        return new String(buf).intern();
    }

}
