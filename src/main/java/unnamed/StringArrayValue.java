package unnamed;

public class StringArrayValue extends PathSetting {

	String[] values;

	public StringArrayValue() {
		super(null);
	}

	public String[] getValues() {
		return values == null ? null : (String[])values.clone();
	}

	static String[] _access$202(StringArrayValue value, String[] values) {
		value.values = values;
		return values;
	}

	static String[] _access$200(StringArrayValue value) {
		return value.values;
	}
}
