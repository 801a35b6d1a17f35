package solsavo.viewer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.Scrollable;

class ScrollableViewerPanel extends ViewerPanel implements Scrollable {
    final private ViewerRoot viewerRoot;
    
    ScrollableViewerPanel(ViewerRoot viewerRoot) {
        super(viewerRoot);
        
        this.viewerRoot = viewerRoot;
    }
    
    // Uses the single Scrollable child if there is one, plus insets;
    // otherwise the preferred size
    public Dimension getPreferredScrollableViewportSize() {
        Dimension result;
        
        Scrollable scrollable = getScrollableChild();
        if (scrollable != null) {
            result = scrollable.getPreferredScrollableViewportSize();
            Insets insets = getInsets();
            result.width += insets.left + insets.right;
            result.height += insets.top + insets.bottom;
        } else {
            result = getPreferredSize();
        }
        
        return result;
    }
    
    // Delegates to the single Scrollable child if there is one, otherwise to
    // the viewer root
    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
        Scrollable scrollable = getScrollableChild();
        if (scrollable != null)
            return scrollable.getScrollableBlockIncrement(visibleRect, orientation, direction);
        else
            return viewerRoot.getScrollableBlockIncrement(visibleRect, orientation, direction);
    }
    
    // Delegates to the single Scrollable child if there is one, otherwise to
    // the viewer root
    public boolean getScrollableTracksViewportHeight () {
        Scrollable scrollable = getScrollableChild();
        if (scrollable != null)
            return scrollable.getScrollableTracksViewportHeight();
        else
            return viewerRoot.getScrollableTracksViewportHeight();
    }
    
    // Delegates to the single Scrollable child if there is one, otherwise to
    // the viewer root
    public boolean getScrollableTracksViewportWidth() {
        Scrollable scrollable = getScrollableChild();
        if (scrollable != null)
            return scrollable.getScrollableTracksViewportWidth();
        else
            return viewerRoot.getScrollableTracksViewportWidth();
    }
    
    // Delegates to the single Scrollable child if there is one, otherwise to
    // the viewer root
    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        Scrollable scrollable = getScrollableChild();
        if (scrollable != null)
            return scrollable.getScrollableUnitIncrement(visibleRect, orientation, direction);
        else
            return viewerRoot.getScrollableUnitIncrement(visibleRect, orientation, direction);
    }
    
    public Scrollable getScrollableChild() {
        if (getComponentCount() != 1)
            return null;
        Component child = getComponent(0);
        if (child instanceof Scrollable)
            return (Scrollable) child;
        else
            return null;
    }
}
