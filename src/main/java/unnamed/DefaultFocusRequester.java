package unnamed;

import java.awt.Component;
import java.awt.FocusTraversalPolicy;

import javax.swing.JComponent;

class DefaultFocusRequester implements Runnable {

   private Component component;
   private boolean useFocusTraversal;
   

   public DefaultFocusRequester(Component component, boolean useFocusTraversal) {
      this.component = component;
      this.useFocusTraversal = useFocusTraversal;
   }


   //---------------------------------------------------------------------------
   public void run() {
      if (MouseFocusTracker.getFocusOwner(component) == null) {
         return;
      }
      if (MouseFocusTracker.suppressed) {
         return;
      }
      boolean requested = false;

      // When asked to, prefer the traversal policy's default component.
      if (useFocusTraversal && 
          (component instanceof JComponent)) {
         FocusTraversalPolicy focusPolicy = ((JComponent) 
                                             component).getFocusTraversalPolicy();
         if (focusPolicy != null) {
            Component defaultFocus = focusPolicy.getDefaultComponent(
                                     (JComponent) component);
            if (defaultFocus != null) {
               defaultFocus.requestFocus();
               requested = true;
            }
         }       
                
         if (!requested) {
            component.requestFocusInWindow();
         }  
      }
      else {
         component.requestFocusInWindow();
      }
   }
   
}
