/*
 * Event listener interface notified with a LinkTarget when a value changes.
 */
package unnamed;

import java.util.EventListener;

public interface NavigationListener extends EventListener {
    void onValueChanged(LinkTarget event);
}
