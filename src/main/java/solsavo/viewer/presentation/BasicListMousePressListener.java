/*
 * Turns a mouse press on the list view into a selection: the press coordinate becomes an element
 * index, the element is checked to be on screen, the element layout reports which part was hit,
 * and the owner's selected index and selection type are set before it reconfigures.
 */
package solsavo.viewer.presentation;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class BasicListMousePressListener
  extends MouseAdapter
{
  final BasicPresentationListView owner;
  BasicListMousePressListener(BasicPresentationListView owner) {
    this.owner = owner;
  }
  @Override
  public void mousePressed(MouseEvent event)
  {
    ListViewState listData = owner.listData;
    if (listData == null) return;
    // Cleared first, so any press that misses an element leaves nothing selected.
    owner.selectedIndex = -1;
    int y = event.getY();
    int x = event.getX();
    int index;
    if (owner.showVertical()) {
        // Index is (coordinate minus origin offset minus half the edge) divided by the element
        // size; with offset 10, edge 4 and height 20, a press at y 55 gives (55 - 10 - 2) / 20 =
        // 2.
        index = (y - owner.originOffset
                   - owner.elementLayout.getEdge() / 2)
                  / owner.elementLayout.getElementHeight();
    }
    else {
      index = (x - owner.originOffset
                 - owner.elementLayout.getEdge() / 2)
                / owner.elementLayout.getElementWidth();
    }
    if (owner.showReversed()) {
        // In reversed display, positions count from the end: with itemCount 5, position 0 maps to
        // index 4.
        index = owner.itemCount - index - 1;
    }
    // Indices at or past lastIndex are treated as outside the list.
    if (index < 0
          || index >= listData.lastIndex) {
      // keep initial selectedIndex = -1 if selection not on-screen
    }
    else {
      Rectangle bounds = owner.getElementRect(index);
      int visibleIndex = index - listData.firstIndex;
  
      if (visibleIndex < 0
            || visibleIndex >= listData.count) {
        // selection not on-screen: keep selectedIndex = -1 without reconfiguring
        return;
      }
      else {
        // An element counts as displayable only when it is present and not expandable; this flag
        // is passed to the hit test.
        boolean displayable = listData.elements[visibleIndex] != null
                           && !listData.elements[visibleIndex].expandable;
        int item = owner.elementLayout.getItemContainingPoint(
                              bounds,displayable,x,y);
        // -2: no item at the point; -1: the non-link part of an element
        if (item == -2) {
        }
        else {
          owner.selectedIndex = index;
          // Selection type is 1 only in a linked view when the press hit the non-link part of an
          // element; otherwise it is 0.
          owner.selectionType = owner.linked && item == -1 
                              ? 1
                              : 0;
        }
      }
    }
    // Runs even when nothing was selected, so a cleared selection is shown too.
    owner.configure();
  } 
}
