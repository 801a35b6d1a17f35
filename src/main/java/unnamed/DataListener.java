package unnamed;

import java.util.EventListener;

/**
 * Listener notified when toggle data changes.
 */
public interface DataListener extends EventListener {
    
    void changed(ToggleEvent e);
}
