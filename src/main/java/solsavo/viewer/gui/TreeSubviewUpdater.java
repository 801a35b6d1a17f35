package solsavo.viewer.gui;

import solsavo.viewer.SubviewerPosition;
import solsavo.viewer.jgrdi.Value;

// When the value switches between null and non-null, add or
// remove the subview panel.
class TreeSubviewUpdater implements Runnable
{
    final Value value;
    final boolean wasNull;
    final TreeViewer viewer;

    TreeSubviewUpdater(TreeViewer viewer, Value value, boolean initialUpdate) {
        this.viewer = viewer;
        this.value = value;
        this.wasNull = initialUpdate;
    }

    public void run() {
        if ((value == null) != wasNull) {
            viewer.getVIData().setSubviewPanel(
                (value == null) ? null : viewer.subViewer.getComponent(),
                SubviewerPosition.BOTTOM);
        }
    }
}
