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
        if (event.getScrollType() == 0) {
            offset = event.getUnitsToScroll();
            offset = this.chart.owner.scrollOffset + offset;
        }
        else {
            if (event.getScrollType() != 1) {
                return;
            }
            else {
                int rotation = event.getWheelRotation();
                if (this.chart.owner.pageSize < 2) {
                    offset = this.chart.owner.scrollOffset + rotation;
                }
                else {
                    offset = this.chart.owner.scrollOffset + rotation * (this.chart.owner.pageSize - 1);
                }
            }
        }

        if (offset < 0) {
            offset = 0;
        }

        if (offset > this.chart.owner.values.length - this.chart.owner.pageSize) {
            offset = this.chart.owner.values.length - this.chart.owner.pageSize;
        }

        if (offset == this.chart.owner.scrollOffset) {
            return;
        }
        else {
            this.chart.owner.scrollOffset = offset;
            if (this.chart.owner.linked) {
                this.chart.owner.listener.select(this.chart.owner.data.positions[this.chart.owner.scrollOffset], false);
                this.chart.owner.computeRange(this.chart.owner.listener.getRangeStart(), this.chart.owner.listener.getRangeEnd());
            }

            this.chart.owner.gridView.repaint();
            return;
        }
    }
}
