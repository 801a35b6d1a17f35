/*
 * When the tree selection changes, scrolls the new lead row into view. The target rectangle is
 * narrowed to 10 pixels wide so that only the start of the row has to become visible, which keeps
 * horizontal scrolling small.
 */
package unnamed;

import java.awt.Rectangle;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

class TreeSelectionScroller implements TreeSelectionListener
{
  final NoAutoScrollTree this_;

  TreeSelectionScroller(NoAutoScrollTree this_) {
    this.this_=this_;
  }

  public void valueChanged(TreeSelectionEvent e) {
    // An emptied selection, a missing lead path or a path with no bounds, such as one under a
    // collapsed parent, causes no scrolling.
    if(this_.getSelectionCount()>0) {
      TreePath path=e.getNewLeadSelectionPath();
      if(path!=null) {
        Rectangle bounds=this_.getPathBounds(path);
        if(bounds!=null) {
          // only the left part of the row needs to become visible
          bounds.width=10;
          this_.scrollRectToVisible(bounds);
        }
      }
    }
  }
}
