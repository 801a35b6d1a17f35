/*
 * Stores each scroll value as the dialog's gridSize. When the dialog is linked, it also copies
 * clampedRow into scrollOffset, then repaints the grid view.
 */
package unnamed;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

class ScrollListener implements AdjustmentListener {
    final SpectrogramDialog dialog;

    ScrollListener(SpectrogramDialog arraygraphframe) {
        this.dialog = arraygraphframe;
    }

    public void adjustmentValueChanged(AdjustmentEvent adjustmentevent) {
        dialog.gridSize = adjustmentevent.getValue();
        if (dialog.linked) {
            dialog.scrollOffset = dialog.clampedRow;
        }
        dialog.gridView.repaint();
    }
}
