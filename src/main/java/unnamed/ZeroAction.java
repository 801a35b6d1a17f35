/*
 * Swing action that tells the main frame to change its font size with Direction.ZERO whenever it
 * is triggered.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ZeroAction extends AbstractAction
{
  final MainFrame frame;

  ZeroAction(MainFrame frame) {
    this.frame=frame;
  }

  public void actionPerformed(ActionEvent e) {
    frame.changeFontSize(Direction.ZERO);
  }
}
