/*
 * List model over a replaceable item list that numbers rows in descending order: the first item
 * gets the highest number and the last gets 1. Replacing the list notifies listeners over the new
 * range.
 */
package unnamed;

import java.util.List;

import javax.swing.AbstractListModel;

class ListItemModel extends AbstractListModel {
    private List items;
    /**
     * Decoded once at class load; it sits between the number and the item in every row.
     */
    private static String strings = decodeString(toCharsForDecode(""));

    private ListItemModel() {
    }

    public int getSize() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    public Object getElementAt(int index) {
        // With three items, index 0 shows "[3" + strings + item 0, and index 2 shows "[1" +
        // strings + item 2.
        return "[" + (getSize() - index) + strings + items.get(index);
    }

    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items = items;
        if (this.items != null) {
            fireContentsChanged(this, 0, this.items.size() - 1);
        }
        else {
            // A null list reports the same empty range, 0 to -1, that an empty list produces.
            fireContentsChanged(this, 0, -1);
        }
    }

    ListItemModel(EventDispatchAdapter adapter) {
        this();
    }

    private static char[] toCharsForDecode(String base) {
        char[] chars = base.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (((int) (chars[0])) ^ 66);
        }
        return chars;
    }

    private static String decodeString(char[] chars) {
        int length = chars.length;
        char[] result = chars;

        // XOR each character with a key that repeats every five positions
        for (int i = 0; length > i; ++i) {
            char[] target = result;
            char current = result[i];
            byte key;
            switch (i % 5) {
            case 0:
                key = 88;
                break;
            case 1:
                key = 25;
                break;
            case 2:
                key = 105;
                break;
            case 3:
                key = 108;
                break;
            default:
                key = 66;
            }

            target[i] = (char) (((int) current) ^ key);
        }

        return (new String(result)).intern();
    }
}
