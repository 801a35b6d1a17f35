/*
 * Walks every node of layout.graph via firstNode and nextNode, then the layout's auxiliary nodes.
 * Graph nodes come first. Once nextNode yields null, the auxiliary iterator takes over and throws
 * NoSuchElementException when exhausted.
 */
package layoutui;

import flgl.graph.Node;

import java.util.Iterator;
import java.util.NoSuchElementException;

class NodeIterator {

    private Node nextNode;

    private Iterator nodeIterator;

    final Layout layout;

    public NodeIterator(Layout layout) {
        this.layout = layout;
        nextNode = layout.graph.firstNode();
        nodeIterator = layout.auxiliaryNodes.iterator();
    }

    public boolean hasNext() {
        return nextNode != null || nodeIterator.hasNext();
    }

    public Node next() throws NoSuchElementException {
        if (nextNode != null) {
            Node node = nextNode;
            // The successor is fetched before the current node is returned.
            nextNode = layout.graph.nextNode(nextNode);
            return node;
        } else {
            return (Node) nodeIterator.next();
        }
    }
}
