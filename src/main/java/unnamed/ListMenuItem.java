/*
 * A menu item that carries a list. The list is set through a static helper that returns what it
 * stored, and read back as an unmodifiable view.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

import javax.swing.JMenuItem;

public class ListMenuItem extends JMenuItem {
    public ListMenuItem(String label) {
        super(label);
    }

    /**
     * Call setItems first, because wrapping a null list throws NullPointerException. The view
     * follows later changes to the stored list.
     */
    public List getItems() {
        return Collections.unmodifiableList(items);
    }

    static List setItems(ListMenuItem menuItem, List items) {
        menuItem.items = items;
        return items;
    }

    private List items;
}
