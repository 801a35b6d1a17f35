/*
 * When the window is closed, removes the stored listener's mark from the tree source. windowClosed
 * fires after the window is disposed, not when closing is requested.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseHandler extends WindowAdapter {
   final TreeSource source;
   final ModelListener listener;

   WindowCloseHandler(TreeSource source, ModelListener listener) {
      this.source = source;
      this.listener = listener;
   }

   @Override
   public void windowClosed(WindowEvent event) {
      source.removeMark(this.listener);
   }
}
