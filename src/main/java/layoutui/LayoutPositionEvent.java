/*
 * Immutable record handed to position listeners, bundling whether the mouse is inside the view,
 * its position, and the node and edge currently picked. ScrolledLayoutCanvas treats a null node as
 * none picked.
 */
package layoutui;

import flgl.graph.Edge;
import flgl.graph.Node;
import flgl.util.DPoint3;

/**
 * Class LayoutPositionEvent holds the mouse position and the selected
 * node and edge of a {@link Layout}.
*/

public class LayoutPositionEvent
{
    /**
     * When false, ScrolledLayoutCanvas leaves the mouse position out of its info text.
     */
    private boolean mouseInWindow;
    private DPoint3 mousePosition;
    private Node selectedNode;
    private Edge selectedEdge;

    public LayoutPositionEvent(boolean mouseInWindow, DPoint3 mousePosition,
        Node selectedNode, Edge selectedEdge)
    {
        this.mouseInWindow = mouseInWindow;
        this.mousePosition = mousePosition;
        this.selectedNode = selectedNode;
        this.selectedEdge = selectedEdge;
    }

    public boolean isMouseInWindow()
    {
        return mouseInWindow;
    }

    public DPoint3 getMousePosition()
    {
        return mousePosition;
    }

    public Node getSelectedNode()
    {
        return selectedNode;
    }

    public Edge getSelectedEdge()
    {
        return selectedEdge;
    }
}
