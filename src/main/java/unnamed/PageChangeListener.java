package unnamed;

import java.util.EventListener;

public interface PageChangeListener extends EventListener {
    public void onEvent(UrlEvent event);
}
