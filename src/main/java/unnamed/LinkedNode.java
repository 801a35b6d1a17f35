/*
 * Singly linked node that holds a next link and an int count. It is reached only through static
 * accessors, whose setters return the value just stored.
 */
package unnamed;

class LinkedNode {
    private LinkedNode next;
    private int count;

    LinkedNode() {
    }

    static int getCount(LinkedNode node) {
        return node.count;
    }

    static LinkedNode getNext(LinkedNode node) {
        return node.next;
    }

    static int setCount(LinkedNode node, int count) {
        node.count = count;
        return count;
    }

    static LinkedNode setNext(LinkedNode node, LinkedNode next) {
        node.next = next;
        return next;
    }
}
