package unnamed;

import java.util.EventListener;

public interface EventCallback extends EventListener {
    void onEvent(EventObject3 event);
}
