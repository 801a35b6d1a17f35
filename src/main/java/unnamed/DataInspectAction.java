/*
 * A Checkable whose check has the session open a viewer for the stored data at the stored
 * location, always reporting true.
 */
package unnamed;

import java.awt.Point;

class DataInspectAction implements Checkable {

    final DesktopOwner data;

    final Point location;

    final DebugSession session;

    DataInspectAction(DebugSession session, DesktopOwner data, Point location) {
        this.session = session;
        this.data = data;
        this.location = location;
    }

    @Override
    public boolean check() {
        session.openViewer(data, location);
        return true;
    }
}
