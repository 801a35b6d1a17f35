/*
 * A BorderLayout that, when MainFrame's toolbar is added, records in the frame's fields the
 * constraint it was added with and its orientation.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;

class ToolbarBorderLayout extends BorderLayout {
    final MainFrame mainFrame;
    
    private ToolbarBorderLayout(MainFrame mainFrame) {
        this.mainFrame = mainFrame;
    }
    
    @Override
    public void addLayoutComponent(final Component component, final Object obj) {
        super.addLayoutComponent(component, obj);
        // This is an identity check, so only that exact toolbar instance updates the frame.
        if (component == mainFrame.toolbar) {
            mainFrame.constraint = obj;
            mainFrame.orientation = mainFrame.toolbar.getOrientation();
        }
    }
    
    // lets MainFrame reach the private constructor
    ToolbarBorderLayout(MainFrame mainFrame, AccessMarker marker) {
        this(mainFrame);
    }
}
