/*
 * On any action, activates the control panel's currently selected node and passes it the panel;
 * selectedNode must be non-null when the event fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DetailActionListener implements ActionListener {
   final ControlPanel controlPanel;

   DetailActionListener(ControlPanel controlPanel) {
      this.controlPanel = controlPanel;
   }

   public void actionPerformed(ActionEvent event) {
      this.controlPanel.selectedNode.activate(this.controlPanel);
   }
}
