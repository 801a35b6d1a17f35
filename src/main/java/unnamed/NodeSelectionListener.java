/*
 * Turns a selection in the editor's edge list into recentring the graph view on a node, and then
 * clears the list selection.
 */
package unnamed;

import flgl.graph.Node;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class NodeSelectionListener implements ListSelectionListener {
  
  public void valueChanged(ListSelectionEvent e) {
    // Only the final event of a selection gesture is handled.
    if (!e.getValueIsAdjusting()) {
      Object selectedValue = editor.edgeList.getSelectedValue();
      if (selectedValue == null) {
        return;
      }
      // Clearing fires another selection event; that one finds no selected value and returns at
      // the null check above.
      editor.edgeList.setSelectedIndices(new int[0]);
      // A String entry means recentre on the editor's current node, if there is one and it is
      // visible; any other entry is cast to GraphNodeData, and its node is used if not null.
      if (selectedValue instanceof String) {
        if (
            (editor.selectedNode != null)
            && editor.selectedNode.isVisible()
            ) {
          editor.centerOnNode(editor.selectedNode
              );
        }
        return;
      }
      Node aNode = ((GraphNodeData) selectedValue).node;
      if (aNode != null) {
        editor.centerOnNode( aNode);
      }
    }
  }
  
  final  EditorWindow editor;
  
  NodeSelectionListener(
      final EditorWindow editor) {
    this.editor = editor;
  }
}
