/*
 * Wraps a boolean that can be built from a character flag and prints back as "1" or "0", with
 * equality based on the value alone.
 */
package unnamed;

class BooleanOption {

	/**
	 * Any character other than '0' gives true, so 'x', 'N' and '1' all give true.
	 */
	public BooleanOption(char c) {
		value = (c != '0');
	}

	public BooleanOption(boolean b) {
		value = b;
	}
	
	public String toString() { return value ? "1" : "0"; }
	
	public boolean booleanValue() { return value; }

	public boolean equals(Object arg) {
		return (arg instanceof BooleanOption)
			&& ((BooleanOption)arg).value == value;
	}

	/**
	 * Matches equals: true always hashes to 0 and false to 1.
	 */
	public int hashCode() { return value ? 0 : 1; }
	
	protected boolean value;
}
