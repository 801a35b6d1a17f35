/*
 * Orders any two objects by the natural order of their toString results; a null argument throws
 * NullPointerException.
 */
package unnamed;

import java.util.Comparator;

class ToStringComparator implements Comparator {
    public int compare(Object a, Object b) {
        return a.toString().compareTo(b.toString());
    }
}
