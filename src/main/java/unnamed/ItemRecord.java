package unnamed;

import java.util.List;

/**
 * Holds a count, a text, a label and a list of items for one entry.
 */
class ItemRecord {
    /**
     * The text for this entry
     */
    public String text;

    /**
     * The count for this entry
     */
    public int count;

    /**
     * The label for this entry
     */
    public String label;

    /**
     * The items for this entry
     */
    public List items;

    private ItemRecord() {
        super();
    }
}
