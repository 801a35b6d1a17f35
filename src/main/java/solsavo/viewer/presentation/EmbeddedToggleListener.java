/*
 * Copies the embedded toggle's state into the view's own and global settings, then reconfigures
 * the view and notifies its state listeners; it does nothing when the setting already matches.
 */
package solsavo.viewer.presentation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EmbeddedToggleListener
  implements ActionListener
{
  final PresentationView owner;
  EmbeddedToggleListener(PresentationView owner) {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent e) {
    if (owner.getSettings().showEmbedded == owner.embeddedToggle.isSelected()) {
      return;
    }
    owner.getSettings().showEmbedded = owner.embeddedToggle.isSelected();
    owner.getGlobalSettings().showEmbedded = owner.getSettings().showEmbedded;
    owner.configure();
    owner.initData.stateChanged();
  }
};
