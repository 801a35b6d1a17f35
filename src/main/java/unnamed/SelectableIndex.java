/*
 * Declares an indexed, countable item whose selected state can be read and set.
 */
package unnamed;

public interface SelectableIndex
{
    int getIndex();

    void setIndex(int index);

    int getCount();

    void setSelected(boolean selected);

    boolean isSelected();
}
