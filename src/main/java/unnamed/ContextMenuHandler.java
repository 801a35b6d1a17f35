package unnamed;

import java.awt.Component;
import java.awt.Point;

import javax.swing.SwingUtilities;

/**
 * Handles drop checks and context menu requests for a control panel.
 */

class ContextMenuHandler implements DropZone {

    final ControlPanel controlPanel;

    /**
     * Initializes the handler.
     * @param controlPanel the control panel to pass the menu requests to.
     */

    ContextMenuHandler(ControlPanel controlPanel) {
        this.controlPanel = controlPanel;
    }

    /**
     * Checks to see if a point is over the top component of the popup.
     * @return true if the popup is not visible, it has no top component, or the point
     * is within the bounds of the top component; false otherwise.
     */

    public boolean isOverTopComponent(Point dragPoint) {
        if(controlPanel.popup.isVisible()) {
            Component topComponent = controlPanel.popup.getTopComponent();
            if(topComponent != null) {
                Point pointRelToTC = SwingUtilities.convertPoint(controlPanel.host, dragPoint.x, dragPoint.y, topComponent);
                return topComponent.contains(pointRelToTC.x, pointRelToTC.y);
            }
        }
        return true;
    }

    /**
     * Shows the menu, deferring to the event queue on some platforms.
     * @param source the owner of the menu.
     * @param hotSpot the relative pointer position when the context menu was requested.
     */

    public void showMenu(final DesktopOwner source, Point hotSpot) {
        if(PlatformInfo.isMacLargeDisplay()) {
            SwingUtilities.invokeLater(new ShowMenuTask(this, source, hotSpot));
        }
        else showMenuNow(source, hotSpot);
    }

    private void showMenuNow(final DesktopOwner owner, Point hotSpot) {
        if(owner.isSimple()) {
            controlPanel.showAt(hotSpot, owner.getRow(), owner.getColumn(), true);
        }
        else {
            controlPanel.showFull(owner.getMenuSource(), owner.getMenuKind(),
                    owner.getMenuState(), owner.getMenuFlags(),
                    null, owner.getMenuTarget(), owner.getMenuItems(),
                    hotSpot, owner.getMenuMask());
        }
    }

}
