/*
 * Checkable that, when checked, hands its stored config value and three flags to the session's
 * applyValueFlags and always reports true. toString returns a fixed string built once when the
 * class loads, by the same two XOR helpers used elsewhere but with different keys.
 */
package unnamed;

class SetValueFlagsAction implements Checkable {
	
	final ConfigSource value;
	final boolean on;
	final boolean all;
	final boolean modification;
	final DebugSession manager;
	
	private static String text;
	
	static {
		text = xorDecode(toXorChars(""));
	}
	
	SetValueFlagsAction(DebugSession manager, ConfigSource value, boolean on, boolean all, boolean modification) {
		this.manager = manager;
		this.value = value;
		this.on = on;
		this.all = all;
		this.modification = modification;
	}

	public boolean check() {
		this.manager.applyValueFlags(value, on, all, modification);
		return true;
	}

	@Override
	public String toString() {
		return text;
	}
	
	/**
	 * Only a one-character input is changed, by XOR with a fixed value.
	 */
	private static char[] toXorChars(String input) {
		char[] chars = input.toCharArray();
		
		if (chars.length == 1) {
			chars[0] ^= 41;
		}
		
		return chars;
	}

	/**
	 * XORs each character in place with one of five keys chosen by i % 5 and interns the result.
	 */
	private static String xorDecode(char[] input) {
		int length = input.length;
		char[] buffer = input;

		for (int i = 0; (length = length) > i; i++) {
			buffer[i] = (char) (buffer[i] ^ (i%5 == 0 ? 15 : i%5 == 1 ? 114 : i%5 == 2 ? 84 : i%5 == 3 ? 46 : 41));
		}

		return new String(buffer).intern();
	}
}
