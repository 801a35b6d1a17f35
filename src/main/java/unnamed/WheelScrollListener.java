/*
 * Scrolls the spectrogram dialog's grid with the mouse wheel. It clamps the new offset to the data
 * and, when the dialog is linked, moves the linked listener to the matching block and recomputes
 * the range before repainting.
 */
package unnamed;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

class WheelScrollListener implements MouseWheelListener {
    final SpectrogramDialog dialog;
    final ChartPanel chart;

    WheelScrollListener(ChartPanel chart, SpectrogramDialog dialog) {
        this.chart = chart;
        this.dialog = dialog;
    }

    @Override
    public void mouseWheelMoved(MouseWheelEvent event) {
        int offset;
        // Unit scrolls move by getUnitsToScroll, which already combines the scroll amount with the
        // wheel rotation.
        if (event.getScrollType() == MouseWheelEvent.WHEEL_UNIT_SCROLL) {
            offset = event.getUnitsToScroll();
            offset = this.dialog.scrollOffset + offset;
        }
        else {
            if (event.getScrollType() != MouseWheelEvent.WHEEL_BLOCK_SCROLL) {
                return;
            }
            else {
                int rotation = event.getWheelRotation();
                // Block scrolls move a page less one entry, so one entry stays in view; pageSize
                // 10 with rotation 2 moves 18. With a pageSize below 2, the move is one entry per
                // notch.
                if (this.dialog.pageSize < 2) {
                    offset = this.dialog.scrollOffset + rotation;
                }
                else {
                    offset = this.dialog.scrollOffset + rotation * (this.dialog.pageSize - 1);
                }
            }
        }

        // Caps the offset at the last full page: 100 values with pageSize 10 allow at most 90. The
        // lower clamp runs second, so when there are fewer values than pageSize the offset ends at
        // 0.
        if (offset > this.dialog.values.length - this.dialog.pageSize) {
            offset = this.dialog.values.length - this.dialog.pageSize;
        }

        if (offset < 0) {
            offset = 0;
        }

        // An unchanged offset causes no listener update and no repaint.
        if (offset == this.dialog.scrollOffset) {
            return;
        }
        else {
            this.dialog.scrollOffset = offset;
            if (this.dialog.linked) {
                // The new offset indexes blockStartIdx to find the start position; the listener's
                // new start and end rows then bound computeRange.
                this.dialog.listener.setPosition(this.dialog.data.blockStartIdx[this.dialog.scrollOffset], false);
                this.dialog.computeRange(this.dialog.listener.getStartRow(), this.dialog.listener.getEndRow());
            }

            this.dialog.gridView.repaint();
            return;
        }
    }
}
