/*
 * Scrollable panel that always takes the viewport's width and height, so it is sized to the
 * visible area rather than scrolled; its scroll steps are fixed.
 */
package solsavo.viewer.presentation;

import flgl.gui_util.GBLPanel;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.Scrollable;

/**
 * GBLPanel used as a view for a scroll pane. Always tracks the viewport
 * width and height.
 */
@SuppressWarnings("serial")
class ScrollablePanel
  extends GBLPanel
  implements Scrollable
{
  public Dimension getPreferredScrollableViewportSize()
  {
    // Reports the panel's own preferred size as the viewport's preferred size.
    return getPreferredSize();
  }
  public int getScrollableBlockIncrement(Rectangle aVisibleRect,
                                         int anOrientation,
                                         int aDirection)
  {
    // Fixed block step of 10 pixels, whatever the orientation, direction or visible size.
    return 10;
  }
  public boolean getScrollableTracksViewportHeight()
  {
    return true;
  }
  public boolean getScrollableTracksViewportWidth()
  {
    return true;
  }
  public int getScrollableUnitIncrement(Rectangle aVisibleRect,
                                        int anOrientation,
                                        int aDirection)
  {
    // Fixed unit step of one pixel in either orientation.
    return 1;
  }
}
