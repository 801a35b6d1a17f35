package flgl.graph;

/**
 * Creates the nodes and edges of a graph read from GML, and writes their values back.
 */
public interface GMLGraphFactory {

    Node newNode(GMLobject o);

    Edge newEdge(Node tail, Node head, GMLobject o);

    void setNodeGML(GMLobject o, Node n);

    void setEdgeGML(GMLobject o, Edge e);
}
