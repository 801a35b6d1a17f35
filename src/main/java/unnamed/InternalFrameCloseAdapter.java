package unnamed;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * An InternalFrameAdapter used by a FrameTracker; closing does nothing.
 */
class InternalFrameCloseAdapter extends InternalFrameAdapter {

    final FrameTracker owner;

    InternalFrameCloseAdapter( FrameTracker owner ) {
	this.owner = owner;
    }

    public void internalFrameClosed( InternalFrameEvent ife ) {
    }

}
