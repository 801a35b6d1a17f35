/*
 * Handles the compact toggle of a binary tree view, storing the toggle's state in both the view's
 * settings and the global settings, and does nothing when the state already matches.
 */
package solsavo.viewer.presentation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JToggleButton;

class LayoutContext
  implements ActionListener
{
  final SimpleBinaryTreeView owner;
  final JToggleButton compactToggle;
  LayoutContext(SimpleBinaryTreeView owner, JToggleButton compactToggle) {
    this.owner = owner;
    this.compactToggle=compactToggle;
  }
  public void actionPerformed(ActionEvent e) {
    
    // The cast requires the owner's settings objects to be binary tree settings.
    SimpleBinaryTreeView.BTVSettings settings = (SimpleBinaryTreeView.BTVSettings) owner.getSettings();
    
    if (settings.showCompact == compactToggle.isSelected()) {
      return;
    }
    settings.showCompact = compactToggle.isSelected();
    ((SimpleBinaryTreeView.BTVSettings)owner.getGlobalSettings()).showCompact = settings.showCompact;
    // Set before configure so that call sees the pending structure flag; state listeners are
    // notified only after reconfiguration.
    owner.structurePending=true;
    owner.configure();
    owner.initData5.stateChanged();
  }
};
