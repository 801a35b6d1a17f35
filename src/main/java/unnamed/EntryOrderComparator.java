package unnamed;

import java.util.Comparator;
import java.util.Map;

class EntryOrderComparator implements Comparator {

    /** Order mapping. */
    private Map order;

    /**
     * Constructs ordering comparator.
     *
     * @param order the entry name to integer order mapping
     */
    public EntryOrderComparator(Map order) {
        this.order = order;
    }

    /**
     * Compares two files.
     *
     * @param a first file
     * @param b second file
     * @return comparison result
     */
    public int compareEntries(NamedFile a, NamedFile b) {
        Integer idA = (Integer) order.get(a.getName());
        Integer idB = (Integer) order.get(b.getName());
        if (idA != null && idB != null) {
            return idA.compareTo(idB);
        } else if (idA != null || idB != null) {
            // entries in the saved order come before those it does not name
            return idA != null ? -1 : 1;
        } else {
            return a.getName().compareToIgnoreCase(b.getName());
        }
    }

    /**
     * @see java.util.Comparator#compare(Object, Object)
     */
    public int compare(Object a, Object b) {
        return compareEntries((NamedFile) a, (NamedFile) b);
    }
}
