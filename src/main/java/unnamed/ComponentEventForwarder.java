/*
 * Passes each of the four component events to the handler the owning FrameUi returns at the moment
 * of the event. Because it asks each time, the handler can change after this listener is
 * registered.
 */
package unnamed;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

public class ComponentEventForwarder implements ComponentListener {
    protected ComponentEventForwarder(FrameUi owner) {
        this.owner = owner;
    }

    public void componentResized(ComponentEvent e) {
        owner.getHandler().componentResized(e);
    }

    public void componentMoved(ComponentEvent e) {
        owner.getHandler().componentMoved(e);
    }

    public void componentShown(ComponentEvent e) {
        owner.getHandler().componentShown(e);
    }

    public void componentHidden(ComponentEvent e) {
        owner.getHandler().componentHidden(e);
    }

    final FrameUi owner;
}
