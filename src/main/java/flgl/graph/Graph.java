package flgl.graph;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * A graph of Nodes and Edges. Nodes are kept by index; each node holds the
 * indices of its children.
 */
public class Graph {

    private NodeIndexList nodes = new NodeIndexList();
    private List edges = new ArrayList();
    private boolean directed = true;

    public Graph() {}

    public Node firstNode() { return nodes.first(); }
    public Node nextNode(Node n) { return nodes.next(n); }
    public int numberOfNodes() { return nodes.getSize(); }

    public boolean isDirected() { return directed; }
    public void setDirected(boolean d) { directed = d; }

    /** Adds the node and returns its index. */
    public int addNode(Node n) {
	nodes.add(n);
	return n.getIndex();
    }

    /** Removes the node with all its edges. */
    public void removeNode(Node n) {
	for (int i = edges.size() - 1; i >= 0; i--) {
	    Edge e = (Edge) edges.get(i);
	    if (e.getTail() == n || e.getHead() == n)
		removeEdge(e);
	}
	nodes.remove(n);
    }

    public int getIndexFromNode(Node n) { return n.getIndex(); }
    public Node getNodeFromIndex(int i) { return nodes.get(i); }

    public Iterator getEdges() { return edges.iterator(); }

    /** Returns the edges from the node with index u to the node with index v. */
    public Edge[] getEdges(int u, int v) {
	List found = new ArrayList();
	for (int i = 0; i < edges.size(); i++) {
	    Edge e = (Edge) edges.get(i);
	    if (e.getTail().getIndex() == u && e.getHead().getIndex() == v)
		found.add(e);
	}
	return (Edge[]) found.toArray(new Edge[found.size()]);
    }

    /** Adds the edge; with replace set, edges between the same nodes go first. */
    public void insertEdge(Edge e, boolean replace) {
	Node tail = e.getTail(), head = e.getHead();
	if (replace) {
	    Edge[] old = getEdges(tail.getIndex(), head.getIndex());
	    for (int i = 0; i < old.length; i++)
		removeEdge(old[i]);
	}
	edges.add(e);
	tail.setChild(head.getIndex());
    }

    public void removeEdge(Edge e) {
	edges.remove(e);
	Node tail = e.getTail(), head = e.getHead();
	if (getEdges(tail.getIndex(), head.getIndex()).length == 0)
	    tail.clearChild(head.getIndex());
    }

    public void removeAllBends() {
	for (int i = 0; i < edges.size(); i++)
	    ((Edge) edges.get(i)).removeAllBends();
    }

    /** Makes this graph a copy of the given one, with copies of its nodes and edges. */
    public void copy(Graph g) {
	nodes = new NodeIndexList();
	edges = new ArrayList();
	directed = g.directed;
	HashMap map = new HashMap();
	for (Node n = g.firstNode(); n != null; n = g.nextNode(n)) {
	    Node c = n.copyNode();
	    addNode(c);
	    map.put(n, c);
	}
	for (int i = 0; i < g.edges.size(); i++) {
	    Edge e = (Edge) g.edges.get(i);
	    insertEdge(e.copyEdge((Node) map.get(e.getTail()), (Node) map.get(e.getHead())), false);
	}
    }

    /** Numbers the nodes from 0 without gaps. */
    public void pack() {
	List list = new ArrayList();
	for (Node n = firstNode(); n != null; n = nextNode(n))
	    list.add(n);
	nodes = new NodeIndexList();
	for (int i = 0; i < list.size(); i++) {
	    Node n = (Node) list.get(i);
	    for (int c = n.firstChild(); c >= 0; c = n.firstChild())
		n.clearChild(c);
	    nodes.add(n);
	}
	for (int i = 0; i < edges.size(); i++) {
	    Edge e = (Edge) edges.get(i);
	    e.getTail().setChild(e.getHead().getIndex());
	}
    }

    /**
     * Reads a graph in GML from the reader into this (empty) graph; the factory
     * makes the nodes and edges.
     */
    public void readGML(Reader r, GMLGraphFactory factory) throws IOException {
	GMLobject top = new GMLobject(new GMLlexer(r), "");
	GMLobject g = top.getGMLSubObject("graph", GMLobject.GML_LIST, false);
	if (g == null)
	    throw new IOException("no graph");
	Integer d = (Integer) g.getValue("directed", GMLobject.GML_INTEGER);
	if (d != null)
	    directed = d.intValue() != 0;
	HashMap ids = new HashMap();
	for (GMLobject o = g.getGMLSubObject("node", GMLobject.GML_LIST, false); o != null;
	     o = g.getNextGMLSubObject()) {
	    Node n = factory.newNode(o);
	    addNode(n);
	    ids.put(o.getValue("id", GMLobject.GML_INTEGER), n);
	}
	for (GMLobject o = g.getGMLSubObject("edge", GMLobject.GML_LIST, false); o != null;
	     o = g.getNextGMLSubObject()) {
	    Node tail = (Node) ids.get(o.getValue("source", GMLobject.GML_INTEGER));
	    Node head = (Node) ids.get(o.getValue("target", GMLobject.GML_INTEGER));
	    if (tail != null && head != null)
		insertEdge(factory.newEdge(tail, head, o), false);
	}
    }

    /** Returns the graph as GML text; the factory writes the values of nodes and edges. */
    public String writeGML(GMLGraphFactory factory) {
	GMLobject g = new GMLobject("graph", GMLobject.GML_LIST);
	g.setValue("directed", GMLobject.GML_INTEGER, Integer.valueOf(directed ? 1 : 0));
	for (Node n = firstNode(); n != null; n = nextNode(n)) {
	    GMLobject o = new GMLobject("node", GMLobject.GML_LIST);
	    factory.setNodeGML(o, n);
	    o.setValue("id", GMLobject.GML_INTEGER, Integer.valueOf(n.getIndex()));
	    g.addObjectToEnd(o);
	}
	for (int i = 0; i < edges.size(); i++) {
	    Edge e = (Edge) edges.get(i);
	    GMLobject o = new GMLobject("edge", GMLobject.GML_LIST);
	    factory.setEdgeGML(o, e);
	    o.setValue("target", GMLobject.GML_INTEGER, Integer.valueOf(e.getHead().getIndex()));
	    o.setValue("source", GMLobject.GML_INTEGER, Integer.valueOf(e.getTail().getIndex()));
	    g.addObjectToEnd(o);
	}
	return g.toString();
    }
}
