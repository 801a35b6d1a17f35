package flgl.algorithm;

import flgl.graph.Graph;

/**
 * A layout algorithm that works on a graph.
 */
public interface GraphAlgorithm {

    /**
     * Runs the algorithm; returns an error message, or null.
     */
    String compute(Graph graph, GraphUpdate update);
}
