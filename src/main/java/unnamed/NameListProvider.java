/*
 * Looks up a raw List of entries for a given string key.
 */
package unnamed;

import java.util.List;

public interface NameListProvider {
    List listFor(String str);
}
