/*
 * Callback for tree state changes, usable in standard EventListener-based listener lists.
 */
package unnamed;

import java.util.EventListener;

public interface SourceListener extends EventListener {
   public void onChange(TreeStateEvent event);
}
