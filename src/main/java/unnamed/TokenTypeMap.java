/*
 * Builds a fixed map on construction. The parent is created with null, count is set to 3, label
 * takes one entry of tokenNames, and eight IdLabel entries go into the inherited properties map,
 * each keyed by the id it carries.
 */
package unnamed;

/**
 * Fills the inherited map with labelled entries keyed by id.
 */
class TokenTypeMap extends BaseItem {

	/**
	 * Built at class load. Entries 0 to 4 and 6 to 8 label the map entries, entry 5 is the label,
	 * and entry 9 is the toString text.
	 */
	private static String[] tokenNames = {
		/* 0*/ xorDecode(toXorChars("")),
		/* 1*/ xorDecode(toXorChars("")),
		/* 2*/ xorDecode(toXorChars("")),
		/* 3*/ xorDecode(toXorChars("")),
		/* 4*/ xorDecode(toXorChars("")),
		/* 5*/ xorDecode(toXorChars("")),
		/* 6*/ xorDecode(toXorChars("")),
		/* 7*/ xorDecode(toXorChars("")),
		/* 8*/ xorDecode(toXorChars("")),
		/* 9*/ xorDecode(toXorChars(""))
	};

	/**
	 * Constructs the token type map.
	 */
	public TokenTypeMap() {
		super(null);
		count = 3;
		label = tokenNames[5];
		properties.put(92,  new IdLabel(92,  tokenNames[0])); 
		properties.put(94,  new IdLabel(94,  tokenNames[6])); 
		properties.put(93,  new IdLabel(93,  tokenNames[7])); 
		properties.put(95,  new IdLabel(95,  tokenNames[2])); 
		properties.put(97,  new IdLabel(97,  tokenNames[1])); 
		properties.put(96,  new IdLabel(96,  tokenNames[4])); 
		properties.put(98,  new IdLabel(98,  tokenNames[3])); 
		// The ids run from 92 to 98 plus 100, so 99 gets no entry.
		properties.put(100, new IdLabel(100, tokenNames[8]));
	}
	
	/**
	 * Returns the display text.
	 */
	@Override
	public String toString() {
		return tokenNames[9];
	}

	private static char[] toXorChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length == 1) chars[0] ^= 0x38;
		return chars;
	}

	private static String xorDecode(char[] chars) {
		for (int i = 0, n = chars.length; i < n; i++) {
			switch (i % 5) {
				case 1:  chars[i] ^= 0x58; break;
				case 2:  chars[i] ^= 0x24; break;
				case 3:  chars[i] ^= 0x26; break;
				case 4:  chars[i] ^= 0x38; break;
				default: chars[i] ^= 0x4C;
			}
		}
		return new String(chars).intern();
	}
}
