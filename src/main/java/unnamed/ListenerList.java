package unnamed;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.List;

/**
 * A list of listeners.
 */

public class ListenerList {

    // data
    private List listeners;

    /**
     * Adds a listener to this list.
     */
    public synchronized void addListener(EventListener listener) {
        if (listeners==null) {listeners=new ArrayList();}
        listeners.add(listener);
    }

    /**
     * Removes a listener from this list.
     */
    public synchronized void removeListener(EventListener listener) {
        if (listeners==null) {return;}
        listeners.remove(listener);
    }

    /**
     * Gets a copy of the internal listener list.
     */
    public synchronized List getListeners() {
        if (listeners==null) {return new ArrayList(0);}
        else {return new ArrayList(listeners);}
    }
}
