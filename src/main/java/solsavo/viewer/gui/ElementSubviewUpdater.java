package solsavo.viewer.gui;

import solsavo.viewer.SubviewerPosition;
import solsavo.viewer.jgrdi.Value;

// When the value switches between null and non-null, add or
// remove the subview panel.
class ElementSubviewUpdater implements Runnable
{
    final Value value;
    final ElementListViewer viewer;

    ElementSubviewUpdater(ElementListViewer viewer, Value value) {
        this.viewer = viewer;
        this.value = value;
    }

    public void run() {
        if ((value == null) != viewer.enabled) {
            viewer.getVIData().setSubviewPanel(
                (value == null) ? null : viewer.subViewer.getComponent(),
                SubviewerPosition.BOTTOM);
            viewer.enabled = value == null;
        }
    }
}
