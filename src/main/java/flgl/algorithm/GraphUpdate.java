package flgl.algorithm;

import flgl.graph.Node;

/**
 * What a graph algorithm may ask of the view that shows the graph.
 */
public interface GraphUpdate {

    void update(boolean resetView);

    double getHSpacing();

    double getVSpacing();

    Node getSelectedNode();

    boolean isSelected(Node node);
}
