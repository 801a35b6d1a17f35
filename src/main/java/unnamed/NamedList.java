package unnamed;

import java.util.Collections;
import java.util.List;

public class NamedList {

    private String name;
    private List items;

    public String getName() {
        return name;
    }

    public List getItems() {
        return Collections.unmodifiableList(items);
    }

    static String _access$002(NamedList list, String name) {
        list.name = name;
        return name;
    }

    static List _access$102(NamedList list, List items) {
        list.items = items;
        return items;
    }

    static List _access$100(NamedList list) {
        return list.items;
    }
}
