/*
 * Dialog owned by a frame whose minimum size always reports 0 by 0, so its minimum puts no lower
 * bound on layout or resizing.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JDialog;

class ZeroMinimumSizeDialog extends JDialog {
   ZeroMinimumSizeDialog(Frame frame) {
      super(frame);
   }

   @Override
   public Dimension getMinimumSize() {
      return new Dimension(0, 0);
   }
}
