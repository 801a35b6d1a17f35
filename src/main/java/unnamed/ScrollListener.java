package unnamed;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

class ScrollListener implements AdjustmentListener {
    final ArrayGraphDialog dialog;

    ScrollListener(ArrayGraphDialog arraygraphframe) {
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
