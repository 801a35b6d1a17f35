package unnamed;

import java.awt.Component;
import java.awt.Point;

import javax.swing.SwingUtilities;

/**
 * Takes the values dropped on a control panel's desktop.
 */

class ContextMenuHandler implements DropZone {

    final ControlPanel controlPanel;

    /**
     * Initializes the handler.
     * @param controlPanel the control panel that opens the dropped values.
     */

    ContextMenuHandler(ControlPanel controlPanel) {
        this.controlPanel = controlPanel;
    }

    /**
     * Checks to see if a point is over the top component of the panel's split (the desktop, not the sub-viewer).
     * @return true if the split is not visible, it has no top component, or the point
     * is within the bounds of the top component; false otherwise.
     */

    public boolean accepts(Point dragPoint) {
        if(controlPanel.split.isVisible()) {
            Component topComponent = controlPanel.split.getTopComponent();
            if(topComponent != null) {
                Point pointRelToTC = SwingUtilities.convertPoint(controlPanel.desktop, dragPoint.x, dragPoint.y, topComponent);
                return topComponent.contains(pointRelToTC.x, pointRelToTC.y);
            }
        }
        return true;
    }

    /**
     * Opens the dropped value, deferring to the event queue on some platforms.
     * @param source the dropped value.
     * @param hotSpot the drop point on the desktop.
     */

    public void dropAt(final DesktopOwner source, Point hotSpot) {
        if(PlatformInfo.isMacLargeDisplay()) {
            SwingUtilities.invokeLater(new DropTask(this, source, hotSpot));
        }
        else showMenuNow(source, hotSpot);
    }

    /** Opens the dropped value (or expression) in a new frame at the drop point. */
    void showMenuNow(final DesktopOwner owner, Point hotSpot) {
        controlPanel.restoreOrAdd(owner.getSource(), owner.getValueRef(), owner.getValue(), owner.getExpression(),
                null, owner.getScope(), owner.getViewerClassName(), hotSpot, owner.getDocument());
    }
}
