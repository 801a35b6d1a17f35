/*
 * Copies the animate toggle's state into the view's own settings and its global settings, shows or
 * hides the animation bar to match, then reconfigures the view and notifies state listeners.
 */
package solsavo.viewer.presentation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AnimateToggleListener 
  implements ActionListener 
{
  final PresentationView owner;
  AnimateToggleListener(PresentationView owner) {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent e) {
    // Returns early when the setting already matches, so a repeated event causes no extra
    // reconfiguration.
    if (owner.getSettings().animate == owner.animateToggle.isSelected()) {
      return;
    }
    owner.getSettings().animate = owner.animateToggle.isSelected();
    owner.getGlobalSettings().animate = owner.getSettings().animate;
    owner.animateBar.setVisible(owner.getSettings().animate);
    owner.configure();
    owner.initData.stateChanged();
  }
}
