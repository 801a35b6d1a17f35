/*
 * Contract for a host that stores list entries: adding one with its data and callback, finding
 * entries by item or name down to a depth, a read-only flag and name resolution.
 */
package unnamed;

import java.awt.Component;
import java.util.List;

public interface ListingHost {
    void addEntry(ListItem item, String[] names, String[] values, Object source, boolean selected, boolean expanded, String title, String text, StringCallback callback, Component parent);

    List getEntries(ListItem listItem, int depth);

    List findEntries(String name, int depth);

    boolean isReadOnly();

    String resolve(String name, String context);
}
