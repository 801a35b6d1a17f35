/*
 * Desktop manager for the main frame that defers the superclass drag start and ignores activation
 * of a null frame. beginDraggingFrame only raises a flag, and the next dragFrame consumes it by
 * calling super.beginDraggingFrame before moving the frame.
 */
package unnamed;

import javax.swing.DefaultDesktopManager;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;

class DragAwareDesktopManager
    extends DefaultDesktopManager
{

   private boolean dragging;

   final MainFrame owner;

   DragAwareDesktopManager(MainFrame owner_) {
      owner = owner_;
   }

   // The real drag start is deferred until the first drag event.
   @Override
   public void beginDraggingFrame(JComponent f) {

      dragging = true;
   }

   @Override
   public void dragFrame(JComponent f,
         int newX, int newY) {

      if (dragging) {
         super.beginDraggingFrame(f);
         dragging = false;
      }
      super.dragFrame(f, newX, newY);
   }

   @Override
   public void activateFrame(JInternalFrame f) {

      // A null frame returns here without reaching super.activateFrame.
      if (f == null) {
         return;
      }
      super.activateFrame(f);
   }
}
