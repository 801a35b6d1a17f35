package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * List holder whose public getter returns a read-only view, while package code sets the fields and
 * reaches the live list through static helpers. getItems throws if items was never set, because
 * unmodifiableList rejects null.
 */
public class NamedList {

    private String name;
    private List items;

    public String getName() {
        return name;
    }

    public List getItems() {
        return Collections.unmodifiableList(items);
    }

    static String setName(NamedList list, String name) {
        list.name = name;
        return name;
    }

    static List setItems(NamedList list, List items) {
        list.items = items;
        return items;
    }

    static List getModifiableItems(NamedList list) {
        return list.items;
    }
}
