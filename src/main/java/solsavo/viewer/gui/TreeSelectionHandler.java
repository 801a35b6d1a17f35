/*
 * Keeps the TreeViewer's selectedValue and selectedName in step with the tree selection, then
 * calls update() on the viewer's VIData. The selected node's ConfigSource is resolved to a Value
 * through the model.
 */
package solsavo.viewer.gui;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

import solsavo.viewer.jgrdi.Value;

import unnamed.ConfigSource;
import unnamed.SimpleTreeNode;

class TreeSelectionHandler implements TreeSelectionListener
{
    final TreeViewer viewer;

    TreeSelectionHandler(TreeViewer viewer) {
        this.viewer = viewer;
    }

    public void valueChanged(TreeSelectionEvent e) {
        TreePath selectionPath = viewer.treeView.getSelectionPath();
        if (selectionPath != null) {
            ConfigSource selection = (ConfigSource)((SimpleTreeNode)selectionPath.getLastPathComponent())
                .getUserObject();
            Value value = viewer.model.valueOf(selection);
            // Value and name are written together under selectionLock, so setSelectionViewValue
            // reads a matching pair.
            synchronized (viewer.selectionLock) {
                viewer.selectedValue = value;
                viewer.selectedName = selection.getName();
            }
            viewer.getVIData().update();
        }
        else {  // Selection cleared
            // selectedName keeps its previous value here.
            viewer.selectedValue = null;
            viewer.getVIData().update();
        }
    }
}
