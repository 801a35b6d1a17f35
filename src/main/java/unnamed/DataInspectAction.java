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
        DebugSession.access$8900(session, data, location);
        return true;
    }
}
