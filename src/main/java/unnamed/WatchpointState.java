/*
 * Pairs one watchpoint request with a map, both reached through static helpers. The map is a
 * WeakHashMap, so an entry can be dropped by the garbage collector once its key is no longer
 * strongly referenced elsewhere. The request is null until setRequest stores one.
 */
package unnamed;

import com.sun.jdi.request.WatchpointRequest;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Holds a watchpoint request and a weak cache.
 */
class WatchpointState {
    private WatchpointRequest request;
    private Map cache;

    WatchpointState() {
        cache = new WeakHashMap();
    }

    /**
     * Returns the live map rather than a copy, so changes made by callers show up in this state.
     */
    static Map getCache(WatchpointState state) {
        return state.cache;
    }

    static WatchpointRequest getRequest(WatchpointState state) {
        return state.request;
    }

    static WatchpointRequest setRequest(WatchpointState state, WatchpointRequest request) {
        state.request = request;
        return request;
    }
}
