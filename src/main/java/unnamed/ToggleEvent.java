/*
 * Event carrying its source and an enabled flag fixed at construction; no method changes the flag.
 */
package unnamed;

import java.util.EventObject;

public class ToggleEvent extends EventObject {
   private boolean enabled;

   public ToggleEvent(Object source, boolean enabled) {
      super(source);
      this.enabled = enabled;
   }

   public boolean isEnabled() {
      return this.enabled;
   }
}
