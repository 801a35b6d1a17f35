/*
 * Listener for debug context events that also reports whether it is active.
 */
package unnamed;

import java.util.EventListener;

public interface StateListener extends EventListener {
   void handleEvent(DebugContextEvent event);

   boolean isActive();
}
