package solsavo.viewer.presentation;

/**
 * A node paired with a flag.
 */
class NodeMark {

	public NodeData node;
	public boolean flag;

	public NodeMark(NodeData d, boolean b) {
		node = d;
		flag = b;
	}
	
}
