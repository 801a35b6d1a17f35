package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EvaluationDialogForwarder implements ActionListener {
   final EvaluationDialog dialog;

   EvaluationDialogForwarder(EvaluationDialog dialog) {
      this.dialog = dialog;
   }

   public void actionPerformed(ActionEvent event) {
      this.dialog.handleAction(event);
   }
}
