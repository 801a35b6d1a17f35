/*
 * Keeps four edge-overflow flags on an OverflowEdgeViewport in step with where its view lies, and
 * repaints only the one-pixel strip along each edge whose flag changed. It does nothing while the
 * owner shows scroll bars, while it is selected, or while ComponentBinding reports the owner's
 * outer frame as enabled.
 */
package unnamed;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/*
  Repaints an edge of the viewport when the view starts
  or stops extending past that edge.
*/
class ViewportEdgeListener
  implements ChangeListener
{
  ViewportEdgeListener(OverflowEdgeViewport wrapped_viewport) {
    viewport = wrapped_viewport;
  }

  public void stateChanged(ChangeEvent e) {
    if (OverflowEdgeViewport.getOwner(viewport).isShowingScrollbars()) return;

    if (OverflowEdgeViewport.getOwner(viewport).isSelected()) return;

    if (ComponentBinding.isEnabled(OuterFrame.getOwner(OverflowEdgeViewport.getOwner(viewport)))) return;

    Component child = viewport.getView();
    int outer_width = viewport.getWidth();
    int outer_height = viewport.getHeight();

    // The view's bounds are in viewport coordinates. For a viewport 300 wide with the view at x =
    // -20 and 400 wide, left overflow is true because -20 < 0, and right overflow is true because
    // 380 > 300.
    Rectangle view_rect = child.getBounds();
    boolean c_in_tl = (view_rect.x < 0);

    if (c_in_tl != OverflowEdgeViewport.isLeftOverflow(viewport)) {
      OverflowEdgeViewport.setLeftOverflow(viewport, c_in_tl);
      // Only the leftmost column is repainted, so whatever the viewport draws on that edge is
      // refreshed without a full repaint.
      viewport.repaint(0, 0, 1, outer_height);
    }

    boolean c_in_tt = (view_rect.y < 0);
    if (c_in_tt != OverflowEdgeViewport.isTopOverflow(viewport)) {
      OverflowEdgeViewport.setTopOverflow(viewport, c_in_tt);
      viewport.repaint(0, 0, outer_width, 1);
    }

    boolean c_in_bl = (view_rect.x + view_rect.width > outer_width);
    if (c_in_bl != OverflowEdgeViewport.isRightOverflow(viewport)) {
      OverflowEdgeViewport.setRightOverflow(viewport, c_in_bl);
      // The right strip is the last column, at outer_width - 1; the bottom strip below uses
      // outer_height - 1 in the same way.
      viewport.repaint(outer_width - 1, 0, 1, outer_height);
    }

    boolean c_in_bt = (view_rect.y + view_rect.height > outer_height);
    if (c_in_bt != OverflowEdgeViewport.isBottomOverflow(viewport)) {
      OverflowEdgeViewport.setBottomOverflow(viewport, c_in_bt);
      viewport.repaint(0, outer_height - 1, outer_width, 1);
    }
  }

  final OverflowEdgeViewport viewport;
}
