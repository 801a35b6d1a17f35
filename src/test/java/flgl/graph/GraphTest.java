package flgl.graph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.util.Iterator;

import org.junit.jupiter.api.Test;

class GraphTest {

    /** Nodes and edges as the graph's own GML constructors and writers make them. */
    static class Factory implements GMLGraphFactory {
        public Node newNode(GMLobject o) { return new Node(o, null); }
        public Edge newEdge(Node tail, Node head, GMLobject o) { return new Edge(tail, head, o, null); }
        public void setNodeGML(GMLobject o, Node n) { n.setGMLvalues(o); }
        public void setEdgeGML(GMLobject o, Edge e) { e.setGMLvalues(o); }
    }

    @Test
    void gmlTextReadsBackIntoTheSameStructure() throws Exception {
        Graph g = new Graph();
        Node a = new Node(null), b = new Node(null), c = new Node(null);
        a.setLabel("A");
        b.setLabel("B\nb");
        g.addNode(a);
        g.addNode(b);
        g.addNode(c);
        g.insertEdge(new Edge(a, b, null), false);
        g.insertEdge(new Edge(c, a, null), false);
        g.setDirected(false);

        Graph read = new Graph();
        read.readGML(new StringReader(g.writeGML(new Factory())), new Factory());

        assertEquals(3, read.numberOfNodes());
        assertFalse(read.isDirected());
        Node ra = read.firstNode(), rb = read.nextNode(ra), rc = read.nextNode(rb);
        assertEquals("A", ra.getLabel());
        assertEquals("B\nb", rb.getLabel());
        assertEquals(1, read.getEdges(ra.getIndex(), rb.getIndex()).length);
        assertEquals(1, read.getEdges(rc.getIndex(), ra.getIndex()).length);
        assertTrue(ra.hasChild(rb));
        assertTrue(rc.hasChild(ra));
    }

    @Test
    void removingANodeTakesItsEdgesAndChildLinks() {
        Graph g = new Graph();
        Node a = new Node(null), b = new Node(null), c = new Node(null);
        g.addNode(a);
        g.addNode(b);
        g.addNode(c);
        Edge ab = new Edge(a, b, null);
        g.insertEdge(ab, false);
        g.insertEdge(new Edge(a, b, null), false);
        g.insertEdge(new Edge(a, c, null), false);

        g.removeEdge(ab);
        assertTrue(a.hasChild(b), "a parallel edge still links a to b");
        g.removeNode(b);
        assertFalse(a.hasChild(b.getIndex()));
        Iterator it = g.getEdges();
        assertSame(c, ((Edge) it.next()).getHead());
        assertFalse(it.hasNext());

        g.pack();
        assertEquals(1, c.getIndex());
        assertTrue(a.hasChild(c));
    }

    @Test
    void lexerTellsRealsFromIntegersAndLongs() throws Exception {
        GMLlexer lexer = new GMLlexer(new StringReader("x -2.5E-1 y 7 z 4000000000 w 3e"));
        lexer.nextToken();
        assertEquals(GMLlexer.GML_REAL_TOKEN, lexer.nextToken());
        assertEquals(-0.25, lexer.getDoubleval(), 1e-12);
        lexer.nextToken();
        assertEquals(GMLlexer.GML_INTEGER_TOKEN, lexer.nextToken());
        lexer.nextToken();
        assertEquals(GMLlexer.GML_LONG_TOKEN, lexer.nextToken());
        assertEquals(4000000000L, lexer.getLongval());
        lexer.nextToken();
        assertEquals(GMLlexer.GML_INTEGER_TOKEN, lexer.nextToken(), "an 'e' without digits is no exponent");
    }

    @Test
    void insertAtAFarSlotGrowsAndCountsTheNodeOnce() {
        NodeIndexList list = new NodeIndexList();
        Node a = new Node(null), b = new Node(null);
        list.insertAt(a, 40);
        list.insertAt(b, 40);
        list.removeAt(100);
        assertEquals(1, list.getSize());
        assertSame(b, list.get(40));
    }
}
