/*
 * Listener interface that receives the LabeledNode that is the source of each event.
 */
package unnamed;

import java.util.EventListener;

public interface TreeListener extends EventListener {
    void onEvent(LabeledNode source);
}
