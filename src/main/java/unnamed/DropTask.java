/*
 * Deferred call that shows the handler's context menu for a desktop owner at a point, both fixed
 * when the task is built.
 */
package unnamed;

import java.awt.Point;

class DropTask implements Runnable {
    final DesktopOwner data;
    final Point location;
    final ContextMenuHandler handler;

    DropTask(ContextMenuHandler handler,
             DesktopOwner data, Point location) {
        this.handler = handler;
        this.data = data;
        this.location = location;
    }

    public void run() {
        handler.showMenuNow(data, this.location);
    }
}
