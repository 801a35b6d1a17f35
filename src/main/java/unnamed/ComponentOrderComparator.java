package unnamed;

import java.util.Comparator;

/**
 * Comparator used to order ManagedWindows by order on desktop pane.
 */
class ComponentOrderComparator implements Comparator {
    /**
     * Compares two managed windows
     * @param mw1 the first window to compare
     * @param mw2 the second window to compare
     * @return -1, 0, or 1 according to the windows' order on the desktop pane.
     * @see ManagedWindow
     */
    public int compareOrder(ManagedWindow mw1, ManagedWindow mw2) {
        if (mw1.internalFrame == null) {
            if (mw2.internalFrame == null) {
                return 0;
            } else {
                return 1;
            }
        } else {
            if (mw2.internalFrame == null) {
                return -1;
            } else {
                if (ManagedWindow.desktop.getIndexOf(mw1.internalFrame) <
                    ManagedWindow.desktop.getIndexOf(mw2.internalFrame)) {
                    return 1;
                } else {
                    return -1;
                }
            }
        }
    }
    
    /**
     * Compares two managed windows
     * @param o1 the first window to compare
     * @param o2 the second window to compare
     * @return -1, 0, or 1 according to the windows' order on the desktop pane.
     * @throws ClassCastException if given something that's not a ManagedWindow
     * @see ManagedWindow
     */
    public int compare(Object o1, Object o2) {
        return compareOrder((ManagedWindow) o1, (ManagedWindow) o2);
    }
}
