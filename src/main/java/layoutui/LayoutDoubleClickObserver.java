package layoutui;

import flgl.graph.Edge;
import flgl.graph.Node;

public interface LayoutDoubleClickObserver {

    void nodeDoubleClicked(Node node);

    void edgeDoubleClicked(Edge edge);
}
