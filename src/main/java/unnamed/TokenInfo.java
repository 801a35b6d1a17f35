/*
 * Plain holder for one token's prefix and key characters, label, type, flags and default value,
 * all public and filled by the constructor.
 */
package unnamed;

class TokenInfo {
	public String label;
	public char prefix, key;
	public Object defaultValue;
	public int flags, type;

	public TokenInfo(char prefix, String label, char key, int type, int flags, Object defaultValue) {
		this.prefix = prefix;
		this.label = label;
		this.key = key;
		this.type = type;
		this.flags = flags;
		this.defaultValue = defaultValue;
	}
}
