/*
 * Orders lists of path strings. Empty lists come first, then shorter lists before longer ones.
 * Lists of equal size are compared entry by entry on each entry's directory part.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;
import java.util.List;

class PathListComparator implements Comparator {
    public int compareFileLists(List left, List right) {
        // An empty left list is always smaller, even when the right list is empty too, so two
        // empty lists compare as -1.
        if(left.size() == 0) {
            return -1;
        }

        if(right.size() == 0) {
            return 1;
        }

        if(left.size() < right.size()) {
            return -1;
        }
        else if(left.size() > right.size()) {
            return 1;
        }
        else {
            for(int i = 0; i < left.size(); i++) {
                String leftDir = (String) left.get(i);
                // Cuts at the last separator, so with "/" the entry "a/b/c.txt" compares as "a/b";
                // an entry with no separator compares whole.
                int liSlash = leftDir.lastIndexOf(File.separator);

                if(liSlash >= 0) {
                    leftDir = leftDir.substring(0, liSlash);
                }

                String rightDir = (String) right.get(i);
                int riSlash = rightDir.lastIndexOf(File.separator);

                if(riSlash >= 0) {
                    rightDir = rightDir.substring(0, riSlash);
                }

                // The first differing directory decides the order. Lists whose entries differ only
                // in file names compare as 0.
                int diff = leftDir.compareTo(rightDir);

                if(diff != 0) {
                    return diff;
                }
            }
        }

        return 0;
    }

    public int compare(Object left, Object right) {
        return compareFileLists((List) left, (List) right);
    }
}
