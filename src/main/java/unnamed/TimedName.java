package unnamed;

// Stores a name with a time
class TimedName {

	long time;
	String name;

	private TimedName() {}

	static long _access$000(TimedName timedName) {
		return timedName.time;
	}

	static String _access$100(TimedName timedName) {
		return timedName.name;
	}

	TimedName(Object access) {
		this();
	}

	static long _access$002(TimedName timedName, long time) {
		timedName.time = time;
		return time;
	}

	static String _access$102(TimedName timedName, String name) {
		timedName.name = name;
		return name;
	}
}
