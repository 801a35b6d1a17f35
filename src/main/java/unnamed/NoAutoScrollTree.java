/*
 * DataSource subclass, built with its two flags plus true, that ignores ordinary
 * scrollRectToVisible requests. Scrolling only happens through the static
 * superScrollRectToVisible, which reaches the inherited behavior. A TreeSelectionScroller is
 * registered at construction.
 */
package unnamed;

import java.awt.Rectangle;

public class NoAutoScrollTree extends DataSource {
    public NoAutoScrollTree(boolean flag_
, boolean urlCheck) {
        super(flag_
, urlCheck, true);
        addTreeSelectionListener( new TreeSelectionScroller(this));
    }

    // automatic scrolling is ignored; superScrollRectToVisible scrolls explicitly
    public void scrollRectToVisible(Rectangle rect) {
    }

    /**
     * Package-level entry point to the inherited scrolling that the override above blocks.
     */
    static void superScrollRectToVisible(NoAutoScrollTree tree, Rectangle rect) {
        tree.superScrollRectToVisible(rect);
    }

    private void superScrollRectToVisible(Rectangle rect) {
        super.scrollRectToVisible(rect);
    }
}
