/*
 * Orders WeightedField objects by descending weight. Equal weights compare as 0, so
 * Collections.sort keeps their existing order.
 */
package solsavo.viewer.presentation;

import java.util.Comparator;

/**
 * Compares weighted fields based on their weights.
 */
class WeightComparator implements Comparator {

	public int compareWeight(WeightedField a, WeightedField b) {
		if (a.weight < b.weight) return 1;
		else if (a.weight > b.weight) return -1;
		return 0;
	}

	public int compare(Object a, Object b) {
		return compareWeight( (WeightedField) a, (WeightedField) b);
	}

}
