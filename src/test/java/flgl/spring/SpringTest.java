package flgl.spring;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import flgl.algorithm.GraphUpdate;
import flgl.graph.Edge;
import flgl.graph.Graph;
import flgl.graph.Node;
import flgl.util.DPoint3;

import org.junit.jupiter.api.Test;

class SpringTest {

    static GraphUpdate update(final Node selected) {
        return new GraphUpdate() {
            public void update(boolean resetView) {}
            public double getHSpacing() { return 30; }
            public double getVSpacing() { return 40; }
            public Node getSelectedNode() { return selected; }
            public boolean isSelected(Node n) { return n == selected; }
        };
    }

    static double dist(Node a, Node b) {
        return Math.hypot(a.getX() - b.getX(), a.getY() - b.getY());
    }

    @Test
    void springsPullLinkedNodesApartAndDropBends() {
        Graph g = new Graph();
        Node a = new Node(null), b = new Node(null), c = new Node(null);
        g.addNode(a);
        g.addNode(b);
        g.addNode(c);
        a.setPosition(0, 0);
        b.setPosition(1, 0);
        c.setPosition(0, 1);
        Edge ab = new Edge(a, b, new DPoint3[] {new DPoint3(5, 5, 0)}, null);
        g.insertEdge(ab, false);
        g.insertEdge(new Edge(b, c, null), false);

        assertNull(new Spring().compute(g, update(null)));

        assertEquals(0, ab.getNumBends());
        // ideal length: spacing plus half the diagonals of the two unit nodes
        double ideal = 30 + Math.sqrt(2);
        assertEquals(ideal, dist(a, b), ideal * 0.1);
        assertEquals(ideal, dist(b, c), ideal * 0.1);
        assertTrue(dist(a, c) > ideal);
    }

    @Test
    void aSelectionLeavesTheOtherNodesWhereTheyAre() {
        Graph g = new Graph();
        Node a = new Node(null), b = new Node(null);
        g.addNode(a);
        g.addNode(b);
        a.setPosition(3, 4);
        b.setPosition(3, 5);
        g.insertEdge(new Edge(a, b, null), false);

        new Spring().compute(g, update(b));

        assertEquals(3, a.getX());
        assertEquals(4, a.getY());
    }
}
