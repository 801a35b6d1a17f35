/*
 * Mutable pair of ints with value equality, starting at first -1 and second 2.
 */
package solsavo.viewer.presentation;

final class IntPair {
    
    int first = -1;
    int second = 2;

    IntPair() {
    }

    public boolean equals( Object o ) {
        if( ! ( o instanceof IntPair ) )
            return( false );
        IntPair otherPair = (IntPair) o;
        return( first == otherPair.first && second == otherPair.second );
    }

    public int hashCode() {
        // The hash combines both fields; for example, first 3 and second 1 give 1 * 2791 + 3 =
        // 2794.
        return( second * 2791 + first );
    }
}
