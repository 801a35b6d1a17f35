package unnamed;

import java.util.EventListener;

public interface StateListener extends EventListener {
   void handleEvent(EventObject2 event);

   boolean isActive();
}
