/*
 * Sends each mouse press to viewer.handleMouse together with the viewer's viewState as it stands
 * at that moment.
 */
package solsavo.viewer.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ElementMouseListener extends MouseAdapter
{
    final ElementListViewer viewer;

    ElementMouseListener(ElementListViewer viewer) {
        this.viewer = viewer;
    }

    public void mousePressed(MouseEvent e) {
        viewer.handleMouse(e, viewer.viewState);
    }
}
