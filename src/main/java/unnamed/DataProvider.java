/*
 * Declares how to open a source with a string callback, list entries by key and mode, and look up
 * a value with a default.
 */
package unnamed;

import java.awt.Component;
import java.util.List;

public interface DataProvider {
    public abstract void open(Object source, int mode, String title, String[] items, StringCallback callback, Component parent);

    public abstract List list(String key, int mode);

    public abstract String lookup(String key, String defaultValue);
}
