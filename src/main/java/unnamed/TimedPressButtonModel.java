/*
 * A button model for the view model's button. While the view model is active and its window lacks
 * focus, it records when a press starts and arms the button if the release comes within 500 ms. An
 * armed button fires when it is released. The pressed state itself is always passed to the
 * superclass.
 */
package unnamed;

import javax.swing.DefaultButtonModel;
import javax.swing.SwingUtilities;

class TimedPressButtonModel extends DefaultButtonModel {
   private long pressTime;
   final ViewModel viewModel;

   TimedPressButtonModel(ViewModel viewModel) {
      this.viewModel = viewModel;
   }

   @Override
   public void setPressed(boolean pressed) {
      if (this.viewModel.isActive()) {
         if (pressed != this.isPressed()) {
            if (!SwingUtilities.getWindowAncestor(this.viewModel).isFocused()) {
               // In an unfocused window, a press released within 500 ms still arms the button.
               if (pressed) {
                  this.pressTime = System.currentTimeMillis();
               } else if (System.currentTimeMillis() - this.pressTime < 500L) {
                  this.setArmed(true);
               }
            }
         }
      }

      super.setPressed(pressed);
   }
}
