package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingActionListener4 implements ActionListener {
   final EvaluationDialog dialog;

   ForwardingActionListener4(EvaluationDialog dialog) {
      this.dialog = dialog;
   }

   public void actionPerformed(ActionEvent event) {
      this.dialog.handleAction(event);
   }
}
