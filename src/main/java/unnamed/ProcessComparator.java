package unnamed;

import java.util.Comparator;

class ProcessComparator implements Comparator {

    /**
     * Compares two values by owner, position and label, then by the
     * default order.
     *
     * @param pg1 the first value
     * @param pg2 the second value
     * @return the comparison result
     */
    public int compareProcesses(ValueRef pg1, ValueRef pg2) {
        int order = pg1.owner.compareOrder(pg2.owner);
        if (order != 0) {
            return order;
        } else if (pg1.position != pg2.position) {
            return (pg1.position > pg2.position ? -1 : 1);
        } else if (pg1.label == null) {
            return (pg2.label == null ? Comparators.DEFAULT_ORDER.compare(pg1, pg2) : -1);
        } else if (pg2.label == null) {
            return 1;
        }else {
            order = pg1.label.compareTo(pg2.label);
            return (order != 0 ? order : Comparators.DEFAULT_ORDER.compare(pg1, pg2));
        }
    }

    public int compare(Object o1, Object o2) {
        return compareProcesses((ValueRef) o1, (ValueRef) o2);
    }
}
