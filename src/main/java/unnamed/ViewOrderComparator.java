/*
 * Orders viewer nodes by comparing their identifiers with compareTo. compare casts both arguments
 * to ViewerNode, so any other type throws ClassCastException.
 */
package unnamed;

import java.util.Comparator;

class ViewOrderComparator implements Comparator {
    public int compareByKey(ViewerNode paramViewerNode1, ViewerNode paramViewerNode2) {
        return paramViewerNode1.getIdentifier().compareTo(paramViewerNode2.getIdentifier());
    }

    public int compare(Object paramObject1, Object paramObject2) {
        return compareByKey((ViewerNode) paramObject1, (ViewerNode) paramObject2);
    }
}
