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
    HistoryEditorPane here=BrowserFrame.access$500(e);
    if(here==null) return;

    String text=(String)frame.cache.get(here);
    if(text!=null) BrowserFrame.access$400(frame, text);
  }

  @Override
  public void mouseExited(MouseEvent e) {
    frame.clearStatus();
  }
}
