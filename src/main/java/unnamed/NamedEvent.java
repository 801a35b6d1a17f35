/*
 * Event carrying a string label, with one shared static object as the source of every instance.
 */
package unnamed;

import java.util.EventObject;

public class NamedEvent extends EventObject {

    final String label;
    static final Object sourceMarker = new Object();

    public NamedEvent(String label_) {
        super(sourceMarker);
        label = label_;
    }

    public String getLabel() {
        return label;
    }
}
