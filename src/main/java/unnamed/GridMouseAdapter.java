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
        if (dialog.vertical) {
            y = x;
            x = event.getY();
        }

        if (x >= chart.plotOrigin() && (dialog.vertical || y <= chart.plotBase())
                && (!dialog.vertical || y >= chart.plotBase())) {
            int index = dialog.scrollOffset + (x - chart.plotOrigin()) / chart.binPixels();
            if (index > dialog.scrollOffset + dialog.pageSize - 1) {
                index = dialog.scrollOffset + dialog.pageSize - 1;
            }

            if (index == dialog.hoverRow && index == dialog.hoverCol) {
                return;
            }

            dialog.anchorRow = index;
            dialog.hoverRow = index;
            dialog.hoverCol = index;
            dialog.notifyOwner();
            chart.repaint();
            return;
        }

        if (dialog.hoverRow != -1) {
            dialog.hoverRow = -1;
            dialog.hoverCol = -1;
            dialog.anchorRow = -1;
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
        dialog.anchorRow = -1;
    }
}
