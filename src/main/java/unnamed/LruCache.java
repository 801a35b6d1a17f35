/*
 * Size-bounded cache made of two hash maps. New entries go into primary. Once primary holds more
 * than maxSize entries, it becomes secondary, and the old secondary is disposed, emptied and
 * reused as the new primary. Lookups check primary and then secondary without promoting, so an
 * entry survives at most one rotation unless it is put again. Callback values are executed when
 * their map is discarded or cleared.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LruCache {

    private int initialCapacity;
    private int maxSize;
    private Map primary;
    private Map secondary;

    public LruCache(int initialCapacity, int maxSize) {
        this.initialCapacity = initialCapacity;
        this.maxSize = maxSize;
    }

    public Object get(Object key) {
        if (primary == null) {
            return null;
        }
        Object value = primary.get(key);
        // A stored null value looks the same as a miss and falls through to secondary.
        if ((value == null) && (secondary != null)) {
            value = secondary.get(key);
        }
        return value;
    }

    public void put(Object key, Object value) {
        if (primary == null) {
            primary = new HashMap(initialCapacity);
        }
        // With distinct keys and maxSize 2, primary holds three entries after the third put, so
        // rotation happens on the fourth put.
        if (primary.size() > maxSize) {
            if (secondary == null) {
                secondary = new HashMap(maxSize);
            }
            else {
                disposeValues(secondary);
                secondary.clear();
            }
            Map swap = secondary;
            secondary = primary;
            primary = swap;
        }
        primary.put(key, value);
    }

    public Object remove(Object key) {
        Object value;
        if (primary == null) {
            return null;
        }
        // A key found in primary is also dropped from secondary, so an older value cannot
        // resurface through get.
        value = primary.remove(key);
        if (value != null) {
            if (secondary != null) {
                secondary.remove(key);
            }
            return value;
        }
        if (secondary == null) {
            return null;
        }
        return secondary.remove(key);
    }

    public void clear() {
        if (primary != null) {
            disposeValues(primary);
            primary.clear();
        }
        if (secondary != null) {
            disposeValues(secondary);
            secondary.clear();
        }
    }

    /**
     * Runs execute on each Callback value before the caller clears the map. remove never calls it.
     */
    private void disposeValues(Map map) {
        
        Iterator iter = map.values().iterator();
        while (iter.hasNext()) {
            Object value = iter.next();
            if (value instanceof Callback) {
                ((Callback)value).execute();
            }
        }
    }
}
