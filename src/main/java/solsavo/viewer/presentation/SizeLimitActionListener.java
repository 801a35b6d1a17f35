/*
 * Forwards every action event it receives to the size limit dialog's handleAction, which does all
 * the work.
 */
package solsavo.viewer.presentation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SizeLimitActionListener
  implements ActionListener
{
  final PresentationView.SizeLimitDialog owner;
  SizeLimitActionListener(PresentationView.SizeLimitDialog owner) {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent e) {
    owner.handleAction(e);
  }
};
