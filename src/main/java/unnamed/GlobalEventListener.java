/*
 * Forwards every AWT event it receives to MouseFocusTracker.handleEvent for handling.
 */
package unnamed;

import java.awt.AWTEvent;
import java.awt.event.AWTEventListener;

class GlobalEventListener implements AWTEventListener
{
   public void eventDispatched(AWTEvent evt)
   {
      MouseFocusTracker.handleEvent(evt);
   }
}
