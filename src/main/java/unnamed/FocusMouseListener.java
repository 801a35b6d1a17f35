package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Passes the mouse presses, releases and entries of a tracked container to MouseFocusTracker.
 */
class FocusMouseListener extends MouseAdapter
{
  public void mousePressed(MouseEvent e)
  {
    MouseFocusTracker.handleEvent(e);
  }

  public void mouseReleased(MouseEvent e)
  {
    MouseFocusTracker.handleEvent(e);
  }

  public void mouseEntered(MouseEvent e)
  {
    MouseFocusTracker.handleEvent(e);
  }
}
