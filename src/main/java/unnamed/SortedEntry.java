/*
 * Key with an offset and a length, ordered by offset and then by key. equals and hashCode use the
 * same two fields, so length never affects ordering or equality.
 */
package unnamed;

class SortedEntry implements Comparable
{
    String key;
    int offset;
    int length;

    public SortedEntry(String key, int offset, int length) {
        this.key = key;
        this.offset = offset;
        this.length = length;
    }

    /**
     * Ties on offset fall back to key order: ("b",1) comes before ("a",2), but ("a",2) comes
     * before ("b",2).
     */
    public int compareByRankThenName(SortedEntry other) {
        if (offset != other.offset)
            return offset < other.offset ? -1 : 1;

        return key.compareTo(other.key);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof SortedEntry))
            return false;

        SortedEntry se = (SortedEntry)other;
        return offset == se.offset
            && key.equals(se.key)
            ;
    }

    @Override
    public int hashCode() {
        return 908231 * offset + key.hashCode();
    }

    public int compareTo(Object other) {
        // A non-SortedEntry argument causes a ClassCastException.
        return this.compareByRankThenName((SortedEntry)other);
    }

}
