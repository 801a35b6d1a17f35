/*
 * While the mouse is over a history pane, shows that pane's cached status text on the frame, and
 * clears the status when the mouse leaves.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class HoverHelper extends MouseAdapter
{
  final BrowserFrame frame;

  HoverHelper(BrowserFrame frame) {
    this.frame=frame;
  }

  @Override
  public void mouseEntered(MouseEvent e) {
    HistoryEditorPane here=BrowserFrame.paneOf(e);
    if(here==null) return;

    String text=(String)frame.cache.get(here);
    // A pane with no cached text leaves the current status as it is.
    if(text!=null) BrowserFrame.setStatus(frame, text);
  }

  @Override
  public void mouseExited(MouseEvent e) {
    frame.clearStatus();
  }
}
