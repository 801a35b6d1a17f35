/*
 * Main root that serves as a scroll pane view, scrolling a block by nearly the full visible extent
 * and leaving unit steps to the owner.
 */
package solsavo.viewer.presentation;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.Scrollable;
import javax.swing.SwingConstants;

/**
 * Main root used as a view for a scroll pane. Whether it tracks the viewport
 * width and height is decided by the owner.
 */
@SuppressWarnings("serial")
class ScrollableMainRoot
  extends PresentationView.MainRoot
  implements Scrollable
{
  final PresentationView owner;
  ScrollableMainRoot(PresentationView owner) {
    // The qualified super call binds the inner MainRoot to the owning view.
    owner.super();
    this.owner = owner;
  }
  public Dimension getPreferredScrollableViewportSize()
  {
    // The viewport's preferred size is simply this component's preferred size.
    return getPreferredSize();
  }
  public int getScrollableBlockIncrement(Rectangle aVisibleRect,
                                         int anOrientation,
                                         int aDirection)
  {
    if (anOrientation == SwingConstants.VERTICAL) {
      // A block step is one pixel less than the visible height or width, but at least 1: a
      // 300-pixel view scrolls 299, and a 0- or 1-pixel view scrolls 1.
      return Math.max(1, aVisibleRect.height - 1);
    }
    return Math.max(1, aVisibleRect.width - 1);
  }
  public boolean getScrollableTracksViewportHeight()
  {
    // Tracking is read from the owner's optionTwo and optionOne fields each time the viewport
    // asks, so changing those fields changes later layouts.
    return owner.optionTwo;
  }
  public boolean getScrollableTracksViewportWidth()
  {
    return owner.optionOne;
    }
  public int getScrollableUnitIncrement(Rectangle aVisibleRect,
                                        int anOrientation,
                                        int aDirection)
  {
    // Unit steps are computed entirely by the owner from the same visible rectangle, orientation
    // and direction.
    return owner.getScrollableUnitIncrement(aVisibleRect,
                                  anOrientation,
                                  aDirection);
  }
}
