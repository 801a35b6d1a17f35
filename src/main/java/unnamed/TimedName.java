/*
 * Pairs a name with a long time value. Reads and writes go through static accessors, and each
 * setter returns the value it stored.
 */
package unnamed;

// Stores a name with a time
class TimedName {

	long time;
	String name;

	private TimedName() {}

	static long getTime(TimedName timedName) {
		return timedName.time;
	}

	static String getName(TimedName timedName) {
		return timedName.name;
	}

	/**
	 * The argument is ignored, so new instances start with time 0 and a null name.
	 */
	TimedName(Object access) {
		this();
	}

	static long setTime(TimedName timedName, long time) {
		timedName.time = time;
		return time;
	}

	static String setName(TimedName timedName, String name) {
		timedName.name = name;
		return name;
	}
}
