/*
 * Copies the simple toggle's state into the view's own and global settings, then reconfigures the
 * view and notifies state listeners; it returns early when the setting already matches the toggle.
 */
package solsavo.viewer.presentation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SimpleToggleListener 
  implements ActionListener 
{
  final PresentationView owner;
  SimpleToggleListener(PresentationView owner) {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent e) {
    if (owner.getSettings().showSimple == owner.simpleToggle.isSelected()) {
      return;
    }
    owner.getSettings().showSimple = owner.simpleToggle.isSelected();
    owner.getGlobalSettings().showSimple = owner.getSettings().showSimple;
    owner.configure();
    owner.initData.stateChanged();
  }
};
