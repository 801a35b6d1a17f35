/*
 * Keeps nodes in a growable array by slot number and writes each node's slot back with setIndex,
 * so remove and next can find it from the node alone. Slots freed by removal stay as null gaps,
 * and size counts only the occupied ones. firstFreeIndex tracks the lowest known empty slot, which
 * add fills. Iteration, by node (first/next) or by slot (firstIndex/nextIndex), skips gaps and
 * returns null or -1 at the end.
 */
package flgl.graph;

class NodeIndexList {

    private Node[] nodes;
    private int maxIndex;
    private int firstFreeIndex;
    private int size;

    public NodeIndexList() {
	nodes = new Node[1];
	maxIndex = -1;
    }

    public int getSize() { return size; }

    public int lastIndex() {
	int max, i;
	max = 0;
	for (i = 0; i < maxIndex; i++)
	    if (nodes[i] != null)
		max = i;
	return max;
    }

    public int getFirstFreeIndex() { return firstFreeIndex; }

    public void insertAt(Node node, int i) {
	// Counts the node only when its slot is past the array or empty, so overwriting an occupied
	// slot leaves size unchanged.
	if (i > maxIndex || nodes[i] == null) size++;
	// Growth makes room for slot i plus 29 more; e.g. the first add at slot 0 creates 30 slots and
	// sets maxIndex to 29.
	if (i >= maxIndex) {
	    Node[] copy = new Node[i + 30];
	    System.arraycopy(nodes, 0, copy, 0, maxIndex + 1);
	    for (int j = maxIndex + 1; j <= i + 29; j++)
		copy[j] = null;
	    maxIndex = i + 29;
	    nodes = copy;
	}
	nodes[i] = node;
	node.setIndex(i);
	if (i == firstFreeIndex)
	    updateFirstFreeIndex(i);
    }

    public void add(Node node) {
	// The strict test sends a free slot equal to maxIndex through insertAt, which grows the array
	// first.
	if (firstFreeIndex < maxIndex) {
	    size++;
	    nodes[firstFreeIndex] = node;
	    node.setIndex(firstFreeIndex);
	    updateFirstFreeIndex(firstFreeIndex);
	}
	else
	    insertAt(node, firstFreeIndex);
    }

    private void updateFirstFreeIndex(int s) {
	int i;
	for (i = s; i <= maxIndex; i++)
	    if (nodes[i] == null) {
		firstFreeIndex = i;
		break;
	    }
    }

    public void removeAt(int i) {
	if (i <= maxIndex && nodes[i] != null)
	    size--;
	if (i <= maxIndex) {
	    if (firstFreeIndex > i)
		firstFreeIndex = i;
	    nodes[i] = null;
	}
    }

    public void remove(Node node) {
	int i = node.getIndex();
	if (nodes[i] != null)
	    size--;
	// Lowering firstFreeIndex makes the next add reuse the lowest emptied slot.
	if (firstFreeIndex > i)
	    firstFreeIndex = i;
	nodes[i] = null;
    }

    public Node first() {
	for (int i = 0; i <= maxIndex; i++)
	    if (nodes[i] != null)
		return nodes[i];
	return null;
    }

    public Node next(Node now) {
	for (int i = now.getIndex() + 1; i <= maxIndex; i++)
	    if (nodes[i] != null)
		return nodes[i];
	return null;
    }

    public int firstIndex() {
	for (int i = 0; i <= maxIndex; i++)
	    if (nodes[i] != null)
		return i;
	return -1;
    }

    public int nextIndex(int now) {
	for (int i = now + 1; i <= maxIndex; i++)
	    if (nodes[i] != null)
		return i;
	return -1;
    }

    public Node get(int i) {
	if (i > maxIndex || i < 0) return null;
	return nodes[i];
    }
}
