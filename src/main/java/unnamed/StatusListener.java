/*
 * Declares callbacks for adding, removing and updating item lists, toggling a busy state, setting
 * a count, and showing items over a component.
 */
package unnamed;

import java.awt.Component;
import java.util.Collection;
import java.util.List;

public interface StatusListener {
 void addItems(List items);

 void removeItems(List items);

 void updateEntries(String str, List entries);

 void updateEntriesWithFlag(String str, List entries, boolean flag);

 void setBusy(boolean busy);

 void setCount(String str, int i);

 void showItems(Collection closureVariables, Component component);
}
