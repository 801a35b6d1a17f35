/*
 * Orders JDI locations by ascending line number; locations on the same line compare as 0. compare
 * casts both arguments, so anything other than a Location throws ClassCastException.
 */
package unnamed;

import com.sun.jdi.Location;

import java.util.Comparator;

class LineNumberComparator implements Comparator {
    public int compareLines(Location location, Location other) {
        int lineNumber = location.lineNumber();
        int lineNumber1 = other.lineNumber();

        // Comparing explicitly instead of subtracting keeps the result in -1, 0 or 1.
        if (lineNumber < lineNumber1) {
            return -1;
        } else {
            if (lineNumber > lineNumber1) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    public int compare(Object first, Object second) {
        return this.compareLines((Location) first, (Location) second);
    }
}
