/*
 * Stores the round toggle's state in the view's own and global settings, reconfigures the view and
 * notifies listeners, and skips all of this when nothing changed.
 */
package solsavo.viewer.presentation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RoundToggleListener
  implements ActionListener
{
  final PresentationView owner;
  RoundToggleListener(PresentationView owner) {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent e) {
    if (owner.getSettings().showRound == owner.roundToggle.isSelected()) {
       return;
    }
    boolean selected = owner.roundToggle.isSelected();
    owner.getSettings().showRound = selected;
    owner.getGlobalSettings().showRound = owner.getSettings().showRound;
    // Round mode disables the embedded and simple toggles, and turning it off enables them again;
    // their own settings stay as they were.
    owner.embeddedToggle.setEnabled(!selected);
    owner.simpleToggle.setEnabled(!selected);
    owner.configure();
    owner.initData.stateChanged();
  }
};
