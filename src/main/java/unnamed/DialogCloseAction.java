/*
 * Action listener that hides a given dialog; setVisible(false) keeps the dialog object and its
 * components intact, so it can be shown again.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

class DialogCloseAction implements ActionListener {
   final JDialog dialog;

   DialogCloseAction(JDialog dialog) {
      this.dialog = dialog;
   }

   public void actionPerformed(ActionEvent event) {
      this.dialog.setVisible(false);
   }
}
