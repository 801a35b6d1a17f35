/*
 * Sorts toolbar buttons in ascending order of their item's getCount(). Both arguments are cast, so
 * any other component type throws ClassCastException.
 */
package unnamed;

import java.awt.Component;
import java.util.Comparator;

// Comparator that orders ToolbarButton components by the counts of their items.
class ComponentHeightComparator implements Comparator {

    /**
     * Returns -1, 0 or 1 by comparing instead of subtracting, so extreme counts cannot overflow;
     * counts 3 and 5 give -1.
     */
    public int compareByHeight(Component a, Component b) {
        PanelModel itemA = ToolbarButton.itemOf((ToolbarButton)a);
        PanelModel itemB = ToolbarButton.itemOf((ToolbarButton)b);
        int countA = itemA.getCount();
        int countB = itemB.getCount();
        if (countA < countB) return -1;
        if (countA > countB) return 1;
        return 0;
    }

    public int compare(Object a, Object b) {
        return compareByHeight((Component)a, (Component)b);
    }
}
