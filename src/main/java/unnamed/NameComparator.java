/*
 * Orders graph nodes by label, ignoring case first and then breaking ties case-sensitively.
 */
package unnamed;

import java.util.Comparator;

class NameComparator implements Comparator {

    public int compareNames(GraphNodeData first, GraphNodeData second) {
        int i = first.label.compareToIgnoreCase(second.label);
        // Example: "abc" and "ABC" tie when case is ignored, so compareTo puts "ABC" first because
        // 'A' sorts before 'a'.
        return i != 0 ? i : first.label.compareTo(second.label);
    }

    public int compare(Object first, Object second) {
        GraphNodeData firstNode = (GraphNodeData)first;
        GraphNodeData secondNode = (GraphNodeData)second;
        return compareNames(firstNode, secondNode);
    }
}
