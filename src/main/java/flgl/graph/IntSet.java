package flgl.graph;

/**
 * A set of non-negative ints, kept as a bit field, with a cursor for
 * walking through its elements (first/next).
 */
public class IntSet {

    private long[] bits;
    private int current = -1;

    public IntSet() {
	bits = new long[1];
    }

    public IntSet(IntSet s) {
	bits = s.bits.clone();
    }

    public void includeElement(int i) {
	if ((i >> 6) >= bits.length) {
	    long[] copy = new long[(i >> 6) + 1];
	    System.arraycopy(bits, 0, copy, 0, bits.length);
	    bits = copy;
	}
	bits[i >> 6] |= 1L << (i & 63);
    }

    public void removeElement(int i) {
	if ((i >> 6) < bits.length)
	    bits[i >> 6] &= ~(1L << (i & 63));
    }

    public boolean isElement(int i) {
	return i >= 0 && (i >> 6) < bits.length && (bits[i >> 6] & (1L << (i & 63))) != 0;
    }

    /**
     * Returns the smallest element not less than i, or -1.
     */
    public int searchNext(int i) {
	if (i < 0) i = 0;
	for (; (i >> 6) < bits.length; i++)
	    if ((bits[i >> 6] & (1L << (i & 63))) != 0)
		return i;
	return -1;
    }

    /** Returns the smallest element, or -1. */
    public int first() {
	current = searchNext(0);
	return current;
    }

    /** Returns the element after the one last returned, or -1. */
    public int next() {
	if (current >= 0)
	    current = searchNext(current + 1);
	return current;
    }

    public int numberOfElements() {
	int n = 0;
	for (int i = 0; i < bits.length; i++)
	    n += Long.bitCount(bits[i]);
	return n;
    }
}
