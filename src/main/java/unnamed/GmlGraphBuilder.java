/*
 * GML graph factory that makes the editor's own edge and node types, each holding the
 * EditorWindow. It applies GML property objects to existing edges and nodes by calling their
 * setGMLvalues.
 */
package unnamed;

import flgl.graph.Edge;
import flgl.graph.GMLGraphFactory;
import flgl.graph.GMLobject;
import flgl.graph.Node;

class GmlGraphBuilder implements GMLGraphFactory {
  final EditorWindow editor;

  GmlGraphBuilder(EditorWindow editor) {
    this.editor = editor;
  }

	public Edge newEdge(Node from, Node to, GMLobject properties) {
		return new StyledEdge(this.editor, from, to, properties);
	}

	public Node newNode(GMLobject properties) {
		return new GraphNodeWrapper(this.editor, properties);
	}

	public void setEdgeGML(GMLobject properties, Edge edge) {
		edge.setGMLvalues(properties);
	}

	public void setNodeGML(GMLobject properties, Node node) {
		node.setGMLvalues(properties);
	}
}
