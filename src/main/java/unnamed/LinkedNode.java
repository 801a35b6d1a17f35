package unnamed;

class LinkedNode {
    private LinkedNode next;
    private int count;

    LinkedNode() {
    }

    static int _access$14000(LinkedNode node) {
        return node.count;
    }

    static LinkedNode _access$14800(LinkedNode node) {
        return node.next;
    }

    static int _access$14002(LinkedNode node, int count) {
        node.count = count;
        return count;
    }

    static LinkedNode _access$14802(LinkedNode node, LinkedNode next) {
        node.next = next;
        return next;
    }
}
