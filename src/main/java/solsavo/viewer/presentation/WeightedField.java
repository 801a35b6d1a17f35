/*
 * Pairs a Field with a double weight used for ranking; toString joins the field name, a separator
 * and the weight. The separator is computed once at class load by passing a string through
 * prepareChars and decodeString, which XOR each character with a key chosen by position.
 */
package solsavo.viewer.presentation;

import solsavo.viewer.jgrdi.Field;

/**
 * A field along with some related weight.
 */
class WeightedField {

	public Field field;
	public double weight;

	public WeightedField(Field f, double w) {
		field = f;
		weight = w;
	}

	private static String separator = decodeString(prepareChars(""));

	@Override
	public String toString() {
		return field.getName() + separator + weight;
	}

	private static char [] prepareChars(String s) {
		char[] a = s.toCharArray();
		if (a.length == 1) a[0] ^= 91;
		return a;
	}
	private static String decodeString(char[] a) {
		int o = 0;
		int n = a.length;
		while (o < n) {
			int key;
			switch (o % 5) {
				case 0: key = 84; break;
				case 1: key = 18; break;
				case 2: key = 29; break;
				case 3: key = 67; break;
				default: key = 91; break;
			}
			a[o] ^= key;
			o++;
		}
		return new String(a).intern();
	}

}
