/*
 * Orders Scope.MethodData by declaring type, then name, then description. A null declaring type or
 * description sorts before any non-null one.
 */
package unnamed;

import java.util.Comparator;

import solsavo.viewer.jgrdi.Scope;

class MethodDataComparator implements Comparator {

    public int compareMethods(final Scope.MethodData md1, final Scope.MethodData md2) {
        String dtype1 = md1.getDeclaringType();
        String dtype2 = md2.getDeclaringType();
        // The XOR is true when exactly one side is null. Two nulls fall through to the next key.
        if ((dtype1 == null) ^ (dtype2 == null)) {
            return (dtype1 == null) ? (-1) : (1);
        }
        if (dtype1 != null) {
            int result = dtype1.compareTo(dtype2);
            if (result != 0) {
                return result;
            }
        }
        String name1 = md1.getName();
        String name2 = md2.getName();
        // Names are compared with no null check, so both must be non-null.
        int result = name1.compareTo(name2);
        if (result != 0) {
            return result;
        }
        String desc1 = md1.getDescription();
        String desc2 = md2.getDescription();
        if ((desc1 == null) ^ (desc2 == null)) {
            return (desc1 == null) ? (-1) : (1);
        }
        if (desc1 != null) {
            result = desc1.compareTo(desc2);
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }

    /**
     * Raw Comparator, so both arguments must be Scope.MethodData or the cast throws
     * ClassCastException.
     */
    public int compare(final Object o1, final Object o2) {
        return compareMethods((Scope.MethodData)o1, (Scope.MethodData)o2);
    }
}
