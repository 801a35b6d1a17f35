/*
 * Holds a label, a count, an enabled flag and a raw property map; both constructors leave the map
 * empty and every other field at its default.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

class BaseItem
{

    private BaseItem()
    {
        properties = new HashMap();
    }

    /**
     * The listener argument is not stored; this constructor only runs the private one that creates
     * the map.
     */
    BaseItem(WizardNavigationListener wizardnavigationlistener)
    {
        this();
    }

    public String label;
    public int count;
    public boolean enabled;
    public Map properties;
}
