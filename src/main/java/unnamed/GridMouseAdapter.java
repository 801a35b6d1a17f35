package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Handles mouse interactions over the cells of a {@link ChartPanel}.
 */
class GridMouseAdapter extends MouseAdapter {
    final SpectrogramDialog dialog;
    final ChartPanel chart;

    GridMouseAdapter(ChartPanel chart, SpectrogramDialog dialog) {
        super();
        this.chart = chart;
        this.dialog = dialog;
    }

    /**
     * Processes mouse event data and adjusts the view state based on the position of the mouse.
     *
     * This method handles events when the mouse button is pressed, determining the target
     * index to interact with and updating the necessary properties if a valid position
     * is detected. If the mouse click is outside the interaction area, the current hover
     * state is reset.
     *
     * @param event the MouseEvent containing details about the mouse press, including position
     *             and other relevant properties.
     */
    @Override
    public void mousePressed(MouseEvent event) {

        int x = event.getX();
        int y = event.getY();
        if (chart.owner.vertical) {
            y = x;
            x = event.getY();
        }

        if (x >= ChartPanel.originOf(chart) && (chart.owner.vertical || y <= ChartPanel.extentOf(chart))
                && (!chart.owner.vertical || y >= ChartPanel.extentOf(chart))) {
            int index = chart.owner.scrollOffset + (x - ChartPanel.originOf(chart)) / ChartPanel.cellSizeOf(chart);
            if (index > chart.owner.scrollOffset + chart.owner.pageSize - 1) {
                index = chart.owner.scrollOffset + chart.owner.pageSize - 1;
            }

            if (index == chart.owner.hoverRow && index == chart.owner.hoverCol) {
                return;
            }

            chart.owner.anchorRow = index;
            chart.owner.hoverRow = index;
            chart.owner.hoverCol = index;
            chart.owner.notifyOwner();
            chart.repaint();
            return;
        }

        if (chart.owner.hoverRow != -1) {
            chart.owner.hoverRow = -1;
            chart.owner.hoverCol = -1;
            chart.owner.anchorRow = -1;
            chart.repaint();
        }

    }

    /**
     * Handles the event when a mouse button is released on the chart.
     * Resets the anchor point to an undefined state.
     *
     * @param event the MouseEvent triggered by the release of a mouse button
     */
    @Override
    public void mouseReleased(MouseEvent event) {
        chart.owner.anchorRow = -1;
    }
}
