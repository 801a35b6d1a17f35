/*
 * Keeps bound state in step with component geometry. When a watched component moves or is resized,
 * it looks up that component's ComponentBinding in the desktop's componentBindings map and runs
 * the binding's StateUpdater.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ArrayMouseListener extends ComponentAdapter {
    final DesktopController desktop;
    ArrayMouseListener(final DesktopController parent) {
        desktop = parent;   
    } 
    public void componentMoved(ComponentEvent e) {
        Component c = e.getComponent();
        
        // Components with no binding, and bindings with no updater, are ignored, so listening to
        // unbound components is harmless.
        ComponentBinding b = (ComponentBinding) desktop.componentBindings.get(c);
        
        if (     b != null) {
            StateUpdater u = b.updater;
            if (     u != null)
                u.update();
        }
    }
    public void componentResized(ComponentEvent e) {
        Component c = e.getComponent();
        
        ComponentBinding b = (ComponentBinding) desktop.componentBindings.get(c);
        if (     b != null) {
            StateUpdater u = b.updater;
            if (     u != null)
                u.update();
        }
    }
}
