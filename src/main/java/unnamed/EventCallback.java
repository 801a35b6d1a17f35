/*
 * Listener interface with a single callback that receives a FlaggedItem.
 */
package unnamed;

import java.util.EventListener;

public interface EventCallback extends EventListener {
    void onEvent(FlaggedItem event);
}
