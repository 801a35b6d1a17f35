/*
 * An event from a tree source that carries a list of items, which getItems returns as the same
 * reference it was given.
 */
package unnamed;

import java.util.List;

public class EditorTarget extends AbstractTreeSourceEvent {
   private List items;

   public EditorTarget(TreeSource source, List items) {
      super(source);
      this.items = items;
   }

   public List getItems() {
      return this.items;
   }
}
