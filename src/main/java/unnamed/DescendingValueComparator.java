/*
 * Orders ValuedEntry objects by getValue in descending order, so a sort puts the largest values
 * first.
 */
package unnamed;

import java.util.Comparator;

class DescendingValueComparator implements Comparator {
    public int compareByValue(ValuedEntry first, ValuedEntry second) {
        // For example values 5 and 3 give -1, placing 5 before 3; equal values give 0.
        if (first.getValue() > second.getValue()) {
            return -1;
        }
        if (first.getValue() < second.getValue()) {
            return 1;
        }
        return 0;
    }

    public int compare(Object first, Object second) {
        return compareByValue((ValuedEntry) first, (ValuedEntry) second);
    }
}
