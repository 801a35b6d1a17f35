package unnamed;

class CharTokenEntry extends TokenEntry {

	public CharTokenEntry(String name, boolean value, char key, int index) {
		super('b', name, key, 0, index, new BooleanValue2(value));
	}

}
