package layoutui;

import flgl.graph.Edge;
import flgl.graph.Node;
import flgl.util.DPoint3;

class DefaultLayoutFactory implements LayoutFactory {

    final Layout layout;

    DefaultLayoutFactory(Layout layout) {
        this.layout = layout;
    }

    public Node newNode() {
        return new Node(null);
    }

    public Edge newEdge(Node tail, Node head, DPoint3[] bends) {
        return new Edge(tail, head, bends, null);
    }
}
