/*
 * A mutable holder for a timestamp, a label and a count, with three private power-of-two flag
 * constants.
 */
package unnamed;

class TaggedValue {
    long timestamp;
    String label;
    int count;

    public TaggedValue(long timestamp, String label, int count) {
        this.timestamp = timestamp;
        this.label = label;
        this.count = count;
     }

    private static final int FLAG_LOW = 1;
    private static final int FLAG_MID = 2;
    private static final int FLAG_HIGH = 4;
}
