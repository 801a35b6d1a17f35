package unnamed;

import java.util.EventListener;

public interface EventHandler4 extends EventListener {
    public void onEvent(UrlEvent event);
}
