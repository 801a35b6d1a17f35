/*
 * Orders list items by name first and breaks ties with the items' own compareTo; compare casts
 * both arguments to ListItem.
 */
package unnamed;

import java.util.Comparator;

class ListItemComparator implements Comparator {

    public int compareItems(ListItem a, ListItem b) {
        int c = a.compareByName(b);
        if (c != 0) {
            return c;
        }
        return a.compareTo(b);
    }

    public int compare(Object a, Object b) {
        return compareItems((ListItem) a, (ListItem) b);
    }
}
