/*
 * Resolves every point to a snapshot of the panel's current model, ignoring the point itself. It
 * returns null when there is no model and passes a null Document to toSnapshot.
 */
package unnamed;

import java.awt.Point;

import org.w3c.dom.Document;

class PointResolver implements DropTargetHandler {
    final ControlPanel panel;

    PointResolver(ControlPanel controlPanel) {
        this.panel = controlPanel;
    }

    public DesktopOwner locate(Point point) {
        return this.panel.currentModel == null ? null : this.panel.currentModel.toSnapshot((Document) null);
    }
}
