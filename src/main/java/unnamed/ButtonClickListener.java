/*
 * Forwards every action event to the stored button by calling its doClick, so that button fires as
 * if clicked; the layout reference is only stored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

class ButtonClickListener implements ActionListener {
   final JButton button;
   final ToolbarLayout toolbarLayout;

   ButtonClickListener(ToolbarLayout toolbarLayout, JButton button) {
      this.toolbarLayout = toolbarLayout;
      this.button = button;
   }

   public void actionPerformed(ActionEvent event) {
      this.button.doClick();
   }
}
