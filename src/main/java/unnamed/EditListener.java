/*
 * Listener for list edits, with callbacks for a node being added, removed or selected, each passed
 * its ListEvent, plus a general change notice.
 */
package unnamed;

import java.util.EventListener;

public abstract interface EditListener
  extends EventListener
{
  public abstract void onNodeAdded(ListEvent listEvent);
  public abstract void onChanged();
  public abstract void onNodeRemoved(ListEvent listEvent);
  public abstract void onNodeSelected(ListEvent listEvent);
}
