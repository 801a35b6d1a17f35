/*
 * Forwards each action event's command string, together with the MainFrame given at construction,
 * to MainFrame.dispatchCommand.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionEventForwarder
  implements ActionListener
{

  public void actionPerformed(ActionEvent actionevent)
  {
        MainFrame.dispatchCommand(actionevent.getActionCommand(), frame);
  }

  ActionEventForwarder(MainFrame mainframe)
  {
    frame = mainframe;
  }

  final MainFrame frame;
}
