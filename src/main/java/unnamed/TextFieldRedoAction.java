package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class TextFieldRedoAction extends AbstractAction {
   final EditorTextField editorTextField;

   TextFieldRedoAction(EditorTextField editorTextField) {
      this.editorTextField = editorTextField;
   }

   public void actionPerformed(ActionEvent ev) {
      if (editorTextField.isEditable()) {
         if (editorTextField.undoManager.canRedo()) {   
            editorTextField.undoManager.redo();
         }
      }
   }
}
