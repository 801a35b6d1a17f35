/*
 * Sorts layout states so that higher counts come first.
 */
package unnamed;

import java.util.Comparator;

/**
 * Orders <code>LayoutState</code>s by descending use count.
 *
 */
class SortItemComparator implements Comparator
{
    public int compareItems(LayoutState item1, LayoutState item2)
    {
        // Example: counts 5 and 3 return -1, which puts 5 first; equal counts return 0.
        if (item1.count < item2.count)
            return 1;
        else if (item1.count > item2.count)
            return -1;
        else
            return 0;
    }

    public int compare(Object first, Object second)
    {
        return compareItems((LayoutState) first, (LayoutState) second);
    }

}
