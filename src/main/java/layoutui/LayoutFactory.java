package layoutui;

import flgl.graph.Edge;
import flgl.graph.Node;
import flgl.util.DPoint3;

/**
 * Makes the nodes and edges that the user creates in a {@link Layout}.
 */
public interface LayoutFactory {

    Node newNode();

    Edge newEdge(Node tail, Node head, DPoint3[] bends);
}
