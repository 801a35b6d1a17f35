package unnamed;

import java.util.EventListener;

public interface ValueViewListener extends EventListener {
    void visibilityChanged(ValueViewEvent event);
    
    void labelPositionsChanged(ValueViewEvent event);
    
    void choicesChanged(ValueViewEvent event);

    void detailsChanged(ValueViewEvent event);

    void messageChanged(ValueViewEvent event);

    void errorOccurred(ValueViewEvent event);

    void objectStateChanged(ValueViewEvent event);

    void labelChanged(ValueViewEvent event);

    void flagsChanged(ValueViewEvent event);

    void refreshed(ValueViewEvent event);

    void eventOccurred(ValueViewEvent event);
}
