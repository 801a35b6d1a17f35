/*
 * On each action, if the caret-blink flag is set, clears it and refreshes the caret's line in the
 * editor.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PendingActionListener implements ActionListener {
   final TextEditorPanel editor;

   PendingActionListener(TextEditorPanel editor) {
      this.editor = editor;
   }

   public void actionPerformed(ActionEvent event) {
      // Nothing happens when the flag is already false.
      if (this.editor.caretBlinking) {
         this.editor.caretBlinking = false;
         this.editor.refreshRange(this.editor.caretLine, this.editor.caretLine, false);
      }
   }
}
