/*
 * Scores ways of viewing a debugged object as a GenericLinkedView.BinaryTreeStructureType from its
 * fields, and returns them as StructureTypeOption entries. collectOptions takes a base confidence
 * from the advice text and sorts the fields into count, array and label candidates, weighted by
 * nameScore, arrayScore and scalarScore. It then reads live values through the DebugContext to
 * pair counts with arrays and to probe labels. Each accepted candidate yields one or two options,
 * scored as its averaged weight scaled by 100 or 50 plus a 0-or-1 tie-break. The strings table,
 * built at class load, supplies every name and fragment these checks compare against.
 */
package solsavo.viewer.presentation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import solsavo.viewer.ViewerException;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Field;
import solsavo.viewer.jgrdi.NotArrayTypeException;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;

/**
 * Guesses what structure a particular object represents based on its fields.
 */
class LinkedStructureAdvisor {

	/**
	 * Shared by both sorts in collectOptions; it puts higher weights first, so stronger array and
	 * count candidates are paired first.
	 */
	private static Comparator comparator = new WeightComparator();
	
	/**
	 * Returns the options in the order they were built, without sorting them. Advice that matches
	 * none of the four table entries gives an empty list.
	 */
	public static List collectOptions(Value root, Type rootType, String advice, List fields, DebugContext context) {
		List options = new ArrayList();
		double base;
		boolean intOk = false;
		// The first match wins when the advice contains several entries. Only the two strongest
		// set intOk, which keeps fields with a negative array or label score at weight 0 instead
		// of dropping them.
		if (advice.indexOf(strings[19]) >= 0) {
			base = 1.0; intOk = true;
		} else if (advice.indexOf(strings[31]) >= 0) {
			base = 0.9; intOk = true;
		} else if (advice.indexOf(strings[14]) >= 0) {
			base = 0.6;
		} else if (advice.indexOf(strings[22]) >= 0) {
			base = 0.5;
		} else {
			return options;
		}
		List candidateCounts = new ArrayList();
		List candidateN = new ArrayList();
		List candidateLabels = new ArrayList();
		Iterator it = fields.iterator();
		while (it.hasNext()) {
			Field f = (Field) it.next();
			Type t = f.getType(context);
			String tn = t.getName(context);
			if (tn.equals(strings[12])) {
				candidateCounts.add(new WeightedField(f, nameScore(f, context)));
			}
			if (t.isArray()) {
				double s = arrayScore(f, context);
				if (s < 0) {
					// This continue also skips the label test below for this field.
					if (!intOk) continue;
					else s = 0;
				}
				candidateN.add(new WeightedField(f, s));
			}
			if (tn.equals(strings[27]) || tn.equals(strings[40])) {
				double s = scalarScore(f, context);
				if (s < 0) {
					if (!intOk) continue;
					else s = 0;
				}
				candidateLabels.add(new WeightedField(f, s));
			}
		}
		// A pairing needs at least one count and one array; clearing both leaves the pair loop
		// nothing to do.
		if (candidateCounts.size() == 0 || candidateN.size() == 0) {
			candidateCounts.clear();
			candidateN.clear();
		}
		// Sorting by descending weight means options are appended strongest candidates first,
		// though the returned list is not re-sorted here.
		Collections.sort(candidateCounts, comparator);
		Collections.sort(candidateN, comparator);
		for (int i = 0; i < candidateN.size(); i++) {
			int haveN = 0;
			boolean ignoreN = false;
			WeightedField n = (WeightedField) candidateN.get(i);
			// The length and the slot-0 check are read only for a non-null root. A failed read
			// keeps haveN at 0 and ignoreN false.
			if (!root.isNull()) {
				try {
					Value a = root.getFieldValue(context, n.field);
					haveN = a.getArrayLength(context);
					if (haveN > 0) {
						ignoreN = a.getArrayElement(context, 0).isNull();
					}
				} catch (ViewerException e) {}
			}
			for (int j = 0; j < candidateCounts.size(); j++) {
				WeightedField cw = (WeightedField) candidateCounts.get(j);
				int count = 0;
				try {
					// A failed read leaves count at 0, which later takes the count == 0 path that
					// adds both shapes.
					Value cv = root.getFieldValue(context, cw.field);
					count = cv.toInt(context);
				} catch (ViewerException e) {}
				// Averages the array weight, the count weight and base, each at most 1.0. Example:
				// weights 0.8 and 0.6 with base 1.0 give work of about 0.8.
				double work = (n.weight + cw.weight + base) / 3.0;
				int nn = haveN;
				// A null slot 0 lets the count exceed the array length by one: length 4 with count
				// 5 gives nn 5 and no penalty.
				if (ignoreN && count > 0) {
					nn++;
				}
				// Work is at most 1.0, and 1.0 - 0.9 in double is just under 0.1. This penalty
				// therefore always pushes the pair below the cut on the next line, so a count
				// larger than nn discards the pair.
				if (count > nn) {
					work -= 0.9;
				}
				if (work < 0.1) continue;				
				// collect some data on classic binary tree and push onto list...
				String cf = cw.field.getName();
				String ref = GenericLinkedView.memberAccess(rootType, cw.field, strings[23], context);
				String na = GenericLinkedView.memberAccess(rootType, n.field, strings[23], context);
				List nl = new ArrayList(1);
				nl.add( cf );
				// With a positive count, exactly one of the two shapes is added, chosen by
				// ignoreN; count 0 adds both. Example: work 0.8 and count 0 score this option 81
				// and the next one 80.
				if (ignoreN || count == 0) {
					GenericLinkedView.BinaryTreeStructureType bt = new GenericLinkedView.BinaryTreeStructureType(
							ref + strings[17], ref + strings[41], ref + strings[37] + strings[25], na + strings[21],
							"", "", "", "", na + strings[32], strings[26], n.field.getName(), nl
					);
					double v = work * 100.0;
					double r = (count == 0 ? 1 : 0);
					options.add(new GenericLinkedView.StructureTypeOption(bt, r + v, null));
				}
				// With count > 0 this shape gets the +1 bonus, so work 0.8 scores 81.
				if (!ignoreN || count == 0) {
					GenericLinkedView.BinaryTreeStructureType bt = new GenericLinkedView.BinaryTreeStructureType(
							ref + strings[24], ref + strings[39] + strings[25], ref + strings[38] + strings[34],
							na + strings[21], "", "", "", "",
							na + strings[32], strings[26], n.field.getName(), nl
					);
					double v = work * 100.0;
					double r = (count == 0 ? 0 : 1);
					options.add(new GenericLinkedView.StructureTypeOption(bt, r + v, null));
				}
			}
		}
		// Labels with weight 0 get no option, including negative scores clamped under intOk.
		for (int i = 0; i < candidateLabels.size(); i++) {
			WeightedField w = (WeightedField) candidateLabels.get(i);
			if (w.weight == 0) continue;
			boolean isNull = false;
			int count = 0;
			// Any read or call failure skips this label entirely, unlike the pair loop, which
			// falls back to zero.
			try {
				Value sv = root.getFieldValue(context, w.field);
				// Looks up a method by name and signature from the table, invokes it with no
				// arguments and converts the result to an int. When that int is positive, a second
				// method taking one primitive argument is invoked, and isNull records whether it
				// returned null.
				count = sv.invokeMethod(context, sv.getMethod(context, strings[20], strings[12], null), null).toInt(context);
				if (count > 0) {
					Value ie = sv.invokeMethod(context,
							sv.getMethod(context, strings[16], strings[15], new String[] { strings[12] }),
							new Value[] { context.createPrimitiveValue(strings[12], "") });
					isNull = ie.isNull();
				}
			} catch (ViewerException e) {
				continue;
			}
			String ref = GenericLinkedView.memberAccess(rootType, w.field, strings[23], context);
			// A label's weight is at most 0.5, so work is at most 0.75 and a label option scores
			// at most 38.5, while a pair option can reach 101. Example: weight 0.5 with base 1.0
			// gives work 0.75 and a score of 37.5 or 38.5.
			double work = (w.weight + base) / 2.0;
			// Mirrors the pair loop, except that with count 0 the +1 goes to the second shape
			// here.
			if (isNull || count == 0) {
				GenericLinkedView.BinaryTreeStructureType bt = new GenericLinkedView.BinaryTreeStructureType(
						ref + strings[36], ref + strings[33], ref + strings[29] + strings[25],
						ref + strings[18], "", "", "", "", ref + strings[28], strings[26], w.field.getName(), null
				);
				double v = work * 50.0;
				double r = (count == 0 ? 0 : 1);
				options.add(new GenericLinkedView.StructureTypeOption(bt, r + v, null));
			}
			if (!isNull || count == 0) {
				GenericLinkedView.BinaryTreeStructureType bt = new GenericLinkedView.BinaryTreeStructureType(
						ref + strings[35], ref + strings[13] + strings[25], ref + strings[30] + strings[34],
						ref + strings[18], "", "", "", "", ref + strings[28], strings[26], w.field.getName(), null
				);
				double v = work * 50.0;
				double r = (count == 0 ? 1 : 0);
				options.add(new GenericLinkedView.StructureTypeOption(bt, r + v, null));
			}
		}
		return options;
	}

	/**
	 * toCharArray returns a fresh array, so decodeString can change it in place. A one-character
	 * input gets one extra XOR before decoding.
	 */
	private static char [] prepareChars(String s) {
		char[] a = s.toCharArray();
		if (a.length == 1) a[0] ^= 43;
		return a;
	}
	/**
	 * XORs each character with one of five constant keys, chosen by its position modulo 5. The
	 * result is interned, so equal texts share one String instance.
	 */
	private static String decodeString(char[] a) {
		int o = 0;
		int n = a.length;
		while (o < n) {
			int key;
			switch (o % 5) {
				case 0: key = 60; break;
				case 1: key = 95; break;
				case 2: key = 96; break;
				case 3: key = 18; break;
				default: key = 43; break;
			}
			a[o] ^= key;
			o++;
		}
		return new String(a).intern();
	}

	/**
	 * Built once when the class initialises. Entries are referenced by index throughout, so
	 * reordering or removing one changes every check that uses it.
	 */
	private static String[] strings = new String[] {
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
	};

	/**
	 * Scores a count candidate by its lowercased name, taking the first match. An exact match to
	 * any of five entries scores 1.0 and an exact strings[46] scores 0.7. Containing strings[20]
	 * without strings[45] scores 0.6, containing strings[46] without strings[45] scores 0.1, and
	 * anything else scores 0.
	 */
	private static double nameScore(Field f, DebugContext context) {
		String s = f.getName().toLowerCase();
		if (s.equals(strings[20]) || s.equals(strings[44]) || s.equals(strings[43]) || s.equals(strings[48]) || s.equals(strings[47])) return 1.0;
		else if (s.equals(strings[46])) return 0.7;
		else if (s.indexOf(strings[20]) >= 0 && s.indexOf(strings[45]) < 0) return 0.6;
		else if (s.indexOf(strings[46]) >= 0 && s.indexOf(strings[45]) < 0) return 0.1;
		return 0;
	}

	/**
	 * Name tiers run from 0.5 down to 0.2, and the first match wins; a name ending in strings[1]
	 * or strings[11] scores -1. An object element type then adds 0.5, so results range from -1 to
	 * 1.0, and a -1 name stays negative at -0.5.
	 */
	private static double arrayScore(Field f, DebugContext context) {
		String s = GenericLinkedView.stripAccessorPrefix(f.getName().toLowerCase());
		double base = 0;
		if (s.equals(strings[8])) base = 0.5;
		else if (s.endsWith(strings[1]) || s.endsWith(strings[11])) base = -1;
		else if (s.indexOf(strings[8]) >= 0) base = 0.4;
		else if (s.equals(strings[6]) || s.equals(strings[7]) || s.equals(strings[9]) || s.equals(strings[2]) || s.equals(strings[10]) || s.equals(strings[5]) || s.equals(strings[3])) base = 0.3;
		else if (s.indexOf(strings[6]) >= 0) base = 0.25;
		else if (s.indexOf(strings[4]) >= 0 || s.indexOf(strings[0]) >= 0 || s.indexOf(strings[9]) >= 0 ||
				 s.indexOf(strings[5]) >= 0 || s.indexOf(strings[3]) >= 0) {
			base = 0.2;
		}
		// A NotArrayTypeException leaves the name score without the element bonus.
		try {
			Type element = f.getType(context).getArrayElementType(context);
			if (element != null && element.isObject()) {
				base += 0.5;
			}
		} catch (NotArrayTypeException e) {}
		return base;
	}

	/**
	 * Works like arrayScore but has no element bonus and uses slightly different tiers and entry
	 * lists. A disqualifying ending returns -1 at once, so the result is either -1 or between 0
	 * and 0.5.
	 */
	private static double scalarScore(Field f, DebugContext context) {
		String s = GenericLinkedView.stripAccessorPrefix(f.getName().toLowerCase());
		double base = 0;
		if (s.equals(strings[8])) base = 0.5;
		else if (s.endsWith(strings[1]) || s.endsWith(strings[11])) return -1;
		else if (s.indexOf(strings[8]) >= 0) base = 0.4;
		else if (s.equals(strings[6]) || s.equals(strings[7]) || s.equals(strings[9]) || s.equals(strings[10]) || s.equals(strings[5]) || s.equals(strings[3])) base = 0.35;
		else if (s.indexOf(strings[6]) >= 0) base = 0.3;
		else if (s.indexOf(strings[0]) >= 0 || s.indexOf(strings[9]) >= 0 ||
				 s.indexOf(strings[5]) >= 0 || s.indexOf(strings[3]) >= 0 || s.indexOf(strings[42]) >= 0) {
			base = 0.25;
		}
		return base;
	}

}
