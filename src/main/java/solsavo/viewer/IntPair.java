/*
 * Holds two ints set at construction; neither field has an accessor.
 */
package solsavo.viewer;

class IntPair {
    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }
    
    private int first;
    private int second;
}
