/*
 * An IntHolder always built with the value 3, plus an index set once at construction.
 */
package unnamed;

public class IndexedItem extends IntHolder
{
    private int index;

    public IndexedItem(final int index)
    {
        super(3);
        this.index = index;
    }

    public int getIndex()
    {
        return index;
    }
}
