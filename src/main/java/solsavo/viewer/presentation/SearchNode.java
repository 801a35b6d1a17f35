/*
 * A mutable record for one search entry. It holds cost, bound and priority values, a rank and a
 * depth, visited and closed flags, six SearchNode links (left, right, next, prev, best, parent)
 * and a NodeData payload. Every field has a static getter and setter that take the node as the
 * first argument, and each setter returns the value it stored. addToCost, addToBound and
 * addToPriority add to their field in place and return the new total.
 */
package solsavo.viewer.presentation;

/**
 * A node in the search tree.
 */
class SearchNode {

	double cost;
	double bound;
	int rank;
	boolean visited;
	boolean closed;
	SearchNode left;
	SearchNode right;
	SearchNode next;
	SearchNode prev;
	SearchNode best;
	int depth;
	double priority;
	SearchNode parent;
	NodeData data;

	/**
	 * A new node starts with numbers at 0, flags false and links null. Each setter changes only
	 * its own node, so setting next on one node does not set prev on the other.
	 */
	SearchNode() {}

	static int getDepth(SearchNode node) {
		return node.depth;
	}

	static double getPriority(SearchNode node) {
		return node.priority;
	}

	static NodeData getData(SearchNode node) {
		return node.data;
	}

	static NodeData setData(SearchNode node, NodeData data) {
		node.data = data;
		return data;
	}

	static int setRank(SearchNode node, int rank) {
		node.rank = rank;
		return rank;
	}

	static SearchNode setParent(SearchNode node, SearchNode parent) {
		node.parent = parent;
		return parent;
	}

	static boolean setVisited(SearchNode node, boolean visited) {
		node.visited = visited;
		return visited;
	}

	static boolean setClosed(SearchNode node, boolean closed) {
		node.closed = closed;
		return closed;
	}

	static SearchNode setLeft(SearchNode node, SearchNode left) {
		node.left = left;
		return left;
	}

	static SearchNode setRight(SearchNode node, SearchNode right) {
		node.right = right;
		return right;
	}

	static SearchNode setPrev(SearchNode node, SearchNode prev) {
		node.prev = prev;
		return prev;
	}

	static SearchNode setNext(SearchNode node, SearchNode next) {
		node.next = next;
		return next;
	}

	static int setDepth(SearchNode node, int depth) {
		node.depth = depth;
		return depth;
	}

	static SearchNode setBest(SearchNode node, SearchNode best) {
		node.best = best;
		return best;
	}

	static int getRank(SearchNode node) {
		return node.rank;
	}

	static SearchNode getNext(SearchNode node) {
		return node.next;
	}

	static double setCost(SearchNode node, double cost) {
		node.cost = cost;
		return cost;
	}

	static double getCost(SearchNode node) {
		return node.cost;
	}

	static SearchNode getLeft(SearchNode node) {
		return node.left;
	}

	static SearchNode getPrev(SearchNode node) {
		return node.prev;
	}

	static SearchNode getRight(SearchNode node) {
		return node.right;
	}

	static boolean isVisited(SearchNode node) {
		return node.visited;
	}

	static boolean isClosed(SearchNode node) {
		return node.closed;
	}

	static double setBound(SearchNode node, double bound) {
		node.bound = bound;
		return bound;
	}

	static SearchNode getBest(SearchNode node) {
		return node.best;
	}

	static SearchNode getParent(SearchNode node) {
		return node.parent;
	}

	static double getBound(SearchNode node) {
		return node.bound;
	}

	/**
	 * The compound assignment stores the sum and yields it. Example: cost 2.5 plus 1.0 stores and
	 * returns 3.5.
	 */
	static double addToCost(SearchNode node, double d) {
		return node.cost += d;
	}

	static double addToBound(SearchNode node, double d) {
		return node.bound += d;
	}

	static double setPriority(SearchNode node, double priority) {
		node.priority = priority;
		return priority;
	}

	static double addToPriority(SearchNode node, double d) {
		return node.priority += d;
	}

}
