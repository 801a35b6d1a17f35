/*
 * A TokenInfo preset with type char 'b', a zero fourth argument and a BooleanOption wrapping the
 * given value.
 */
package unnamed;

class CharTokenEntry extends TokenInfo {

	public CharTokenEntry(String name, boolean value, char key, int index) {
		super('b', name, key, 0, index, new BooleanOption(value));
	}

}
