/*
 * Collects the File objects held by the selected leaf nodes of the main frame's project tree, in
 * selection-path order. It returns null rather than an empty list when nothing is selected or when
 * no selected node is a leaf holding a File.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

class SelectedFileCollector implements SelectionSupplier {
   final MainFrame mainFrame;

   SelectedFileCollector(MainFrame mainFrame) {
      this.mainFrame = mainFrame;
   }

   public List getSelectedFiles() {
      TreePath[] selectionPaths = this.mainFrame.projectTree.getSelectionPaths();
      if (selectionPaths != null && selectionPaths.length != 0) {
         List files = new ArrayList();

         for(int i = 0; i < selectionPaths.length; ++i) {
            // Every selected node must be a DefaultMutableTreeNode, or this cast throws
            // ClassCastException.
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)selectionPaths[i].getLastPathComponent();
            if (node.isLeaf() && node.getUserObject() instanceof File) {
               files.add((File)node.getUserObject());
            }
         }

         if (files.size() == 0) {
            return null;
         } else {
            return files;
         }
      } else {
         return null;
      }
   }
}
