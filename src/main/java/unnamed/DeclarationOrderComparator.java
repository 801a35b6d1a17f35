package unnamed;

import java.util.Comparator;

/**
 * Compares two items for sorting.
 *
 */
class DeclarationOrderComparator
  implements Comparator
{
    public int compareItems(ListItem a, ListItem b)
    {
        int category = a.compareOrder(b);
        if (category != 0)
            return category;
        return a.compareTo(b);
    }

    public int compare(Object a, Object b)
    {
        return compareItems((ListItem) a, (ListItem) b);
    }
}
