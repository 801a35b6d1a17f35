package unnamed;

/**
 * Checkable that updates the session's options with the given delay.
 */
class DelayedCondition implements Checkable {
	final int delay;
	final DebugSession session;
	
	DelayedCondition(DebugSession session, int delay) {
		this.session = session;
		this.delay = delay;
	}

	public boolean check() {
		session.updateOptionsCore(delay);
		return true;
	}

	public String toString() {
		return label;
	}
	
	private static String label = decode(toChars(""));
	
	/**
	 * Returns a modifiable char array of the given source; a single
	 * character is first xored with a fixed key.
	 */
	private static char[] toChars(String thingy) {
	    char[] cham = thingy.toCharArray();
	    if (cham.length == 1) {
	    	cham[0] = (char) (cham[0] ^ 0x4b);
	    }
	    return cham;
	}
	
	/**
	 * Xors the characters with a repeating five-value key and returns the
	 * interned result.
	 */
    private static String decode(char[] codeLol) {
    	{
	    	int dang = codeLol.length;
	    	for (int rofl = 0; rofl < dang; rofl++) {
	    		codeLol[rofl]^= ((char) (rofl % 5 == 0 ? 0x5d : (rofl % 5 == 1 ? 0x30 : (rofl%5==2 ? 0x7c : (rofl%5==3 ? 0x01 : 0x4b)))));
			}
	    	return new String(codeLol).intern();
    	}
    }
}
