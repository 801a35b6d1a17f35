/*
 * Adapts Layout to the GraphUpdate callback. It reads spacing and selection from the layout. On
 * update it clears both selections, returns the layout to idle mode, and optionally reports the
 * origin as the position. It then signals a selection change and repaints all views.
 */
package layoutui;

import flgl.algorithm.GraphUpdate;
import flgl.graph.Node;

class LayoutGraphUpdate implements GraphUpdate {

    final Layout layout;

    LayoutGraphUpdate(Layout layout) {
        this.layout = layout;
    }

    public void update(boolean resetView) {
        layout.clearNodeSelection();
        layout.clearEdgeSelection();
        layout.viewMode = Layout.MODE_IDLE;
        if (resetView) {
            // A reset reports position 0,0,0 so listeners drop any previous pointer position.
            layout.firePositionChanged(0.0D, 0.0D, 0.0D, false);
        }
        layout.fireSelectionChanged(false);
        layout.repaintViews(true);
    }

    public double getHSpacing() {
        return layout.horizontalSpacing;
    }

    public double getVSpacing() {
        return layout.verticalSpacing;
    }

    public Node getSelectedNode() {
        return layout.getSelectedNode();
    }

    public boolean isSelected(Node node) {
        return layout.isSelected(node);
    }
}
