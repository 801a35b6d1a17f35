package unnamed;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

public class ComponentEventForwarder implements ComponentListener {
    protected ComponentEventForwarder(FrameUi owner) {
        this.owner = owner;
    }

    public void componentResized(ComponentEvent e) {
        owner.getDelegate().componentResized(e);
    }

    public void componentMoved(ComponentEvent e) {
        owner.getDelegate().componentMoved(e);
    }

    public void componentShown(ComponentEvent e) {
        owner.getDelegate().componentShown(e);
    }

    public void componentHidden(ComponentEvent e) {
        owner.getDelegate().componentHidden(e);
    }

    final FrameUi owner;
}
