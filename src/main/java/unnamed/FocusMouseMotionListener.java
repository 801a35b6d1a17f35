package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Passes the mouse moves over a tracked container to MouseFocusTracker.
 */
class FocusMouseMotionListener extends MouseMotionAdapter
{
  public void mouseMoved(MouseEvent e)
  {
    MouseFocusTracker.handleEvent(e);
  }
}
