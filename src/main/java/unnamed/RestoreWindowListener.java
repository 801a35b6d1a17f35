/*
 * Brings back the window held by the clicked menu item: a ManagedWindow is reactivated, and any
 * other value is treated as a JFrame, restored from minimized and raised to the front.
 */
package unnamed;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

class RestoreWindowListener implements ActionListener
{
  final MainFrame appContext;

  RestoreWindowListener(MainFrame appContext)
  {
    this.appContext = appContext;
  }

  public void actionPerformed(ActionEvent e)
  {
    // The event source must be a ValueMenuItem, otherwise the cast throws ClassCastException.
    final ValueMenuItem item = (ValueMenuItem) e.getSource();
    Object o = item.getValue();
    if (o instanceof ManagedWindow) 
    {
      ManagedWindow w = (ManagedWindow) o;
      w.reactivate();
    } 
    else 
    {
      ((JFrame)o).setState(Frame.NORMAL);
      ((JFrame)o).toFront();
    }
  }

}
