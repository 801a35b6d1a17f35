package unnamed;

import java.util.EventListener;

public interface ResultListener extends EventListener {
    /**
     * Handle an event.
     * @param event the event to handle
     */
    public void onResult(EventObject4 event);
}
