/*
 * Plain holder of a name plus a raw key set and value list.
 */
package unnamed;

import java.util.List;
import java.util.Set;

class CompletionInfo {
    public String name;
    public Set keys;
    public List values;

    CompletionInfo() {
    }
}
