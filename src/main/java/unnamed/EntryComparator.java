package unnamed;

import java.util.Comparator;

/**
 * Orders the index entries that the prefix index has read by their words, against a word
 * searched for.
 */
class EntryComparator implements Comparator {
    public int compare(Object entry, Object word) {
        return TokenGroup.getName((TokenGroup) entry).compareTo((String) word);
    }
}
