/*
 * Wraps a single int fixed at construction; with no setter, the value never changes.
 */
package unnamed;

public class IntHolder {
    private int value;
    
    public IntHolder(int n) {
        value = n;
    }
    
    public int getValue() {
        return value;
    }
}
