/*
 * Popup menu that carries one graph Edge, read and written through static accessors taking the
 * menu.
 */
package unnamed;

import flgl.graph.Edge;

import java.awt.event.ActionListener;

class EdgePopupMenu extends PopupMenuWithData {
	private Edge edge;

	public EdgePopupMenu(Object[] items, ActionListener al) {
		super(items, al);
	}

	static Edge getEdge(EdgePopupMenu menu) {
		return menu.edge;
	}

	/**
	 * Returns the edge it stored, so a caller can store and use it in one expression.
	 */
	static Edge setEdge(EdgePopupMenu menu, Edge edge) {
		menu.edge = edge;
		return edge;
	}
}
