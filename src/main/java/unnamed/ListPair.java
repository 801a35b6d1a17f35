/*
 * Holds two lists that are set once at construction and read back through static accessors taking
 * the pair.
 */
package unnamed;

import java.util.List;

public class ListPair {

    private List first, second;

    public ListPair(List first, List second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Returns the stored reference itself, and a null pair throws NullPointerException.
     */
    static List getFirst(ListPair pair) {
        return pair.first;
    }

    static List getSecond(ListPair pair) {
        return pair.second;
    }
}
