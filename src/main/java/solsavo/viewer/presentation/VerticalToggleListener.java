/*
 * Copies the vertical toggle's state into the view's own and global settings, then reconfigures
 * the view and notifies state listeners; nothing happens when the setting already matches.
 */
package solsavo.viewer.presentation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VerticalToggleListener
  implements ActionListener
{
  final PresentationView owner;
  VerticalToggleListener(PresentationView owner) {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent e) {
    if (owner.getSettings().showVertical == owner.verticalToggle.isSelected()) {
       return;
    }
    owner.getSettings().showVertical = owner.verticalToggle.isSelected();
    owner.getGlobalSettings().showVertical = owner.getSettings().showVertical;
    owner.configure();
    owner.initData.stateChanged();
  }
};
