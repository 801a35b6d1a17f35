package unnamed;

import java.util.EventListener;

public interface DebugListener2 extends EventListener {
    void visibilityChanged(ChangeEvent2 event);
    
    void labelPositionsChanged(ChangeEvent2 event);
    
    void choicesChanged(ChangeEvent2 event);

    void detailsChanged(ChangeEvent2 event);

    void messageChanged(ChangeEvent2 event);

    void errorOccurred(ChangeEvent2 event);

    void objectStateChanged(ChangeEvent2 event);

    void labelChanged(ChangeEvent2 event);

    void flagsChanged(ChangeEvent2 event);

    void refreshed(ChangeEvent2 event);

    void eventOccurred(ChangeEvent2 event);
}
