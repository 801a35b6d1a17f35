/*
 * Holds a string array setting. The instance getter returns a copy or null, while the static
 * accessors store and read the array itself.
 */
package unnamed;

public class StringArrayValue extends PathSetting {

	String[] values;

	public StringArrayValue() {
		super(null);
	}

	public String[] getValues() {
		return values == null ? null : values.clone();
	}

	static String[] setValues(StringArrayValue value, String[] values) {
		value.values = values;
		return values;
	}

	static String[] getValues(StringArrayValue value) {
		return value.values;
	}
}
