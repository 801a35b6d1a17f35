package solsavo.viewer.presentation;

import java.util.Arrays;

/** For using an array of int's as a hashtable key. */
class IntArrayKey {

	private int[] keys;

	public IntArrayKey(int[] a) {
		keys = a;
	}
	
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof IntArrayKey)) return false;
		IntArrayKey other = (IntArrayKey) o;
		return Arrays.equals(keys, other.keys);
	}
	
	@Override
	public int hashCode() {
		return keys.length;
	}

}
