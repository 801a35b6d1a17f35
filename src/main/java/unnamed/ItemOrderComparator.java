/*
 * Orders list items by their sort key and, when the keys are equal, by the items' own compareTo;
 * compare casts both arguments to ListItem.
 */
package unnamed;

import java.util.Comparator;

class ItemOrderComparator implements Comparator {
   public int compareItems(ListItem first, ListItem second) {
      int result = first.getSortKey().compareTo(second.getSortKey());
      if (result != 0) {
         return result;
      } else {
         return first.compareTo(second);
      }
   }

   public int compare(Object first, Object second) {
      return this.compareItems((ListItem)first, (ListItem)second);
   }
}
